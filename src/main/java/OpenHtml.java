/*
 * Opens the path with Windows explorer: flg converts '/' to '\' and otherwise '\' to '/'. A launch
 * failure only prints a message.
 */
import java.io.IOException;

class OpenHtml {
	public OpenHtml( String szPath, boolean flg ) {
		try {
			if( flg )
				Runtime.getRuntime().exec( "explorer \"" + szPath.replace( '/', '\\' ) + "\"" );
			else
				Runtime.getRuntime().exec( "explorer \"" + szPath.replace( '\\', '/' ) + "\"" );
		} catch (IOException e) {
			System.out.println( "Can't Exec" );
		}
	}
}
