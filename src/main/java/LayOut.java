/*
 * Reads a layout definition text file into an array of named records and finds records by name.
 * The constructor splits the file into lines and drops everything from '#' onward. Each line of
 * the form <NAME>v1,v2,... becomes one LayOutRec, whose fields are filled by position according to
 * the name's suffix. FindRec searches the filled records in file order.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

// レイアウト定義読み込みクラス
class LayOut {

	// コンストラクタ
	public LayOut( String szFileN ) {
		try {
			File			f  = new File( szFileN );
			byte[]			b  = new byte[ (int)f.length() ];
			FileInputStream fis= new FileInputStream( f );
			int				l  = fis.read( b );
			// Either line-break character is a delimiter, so blank lines produce no token.
			StringTokenizer st = new StringTokenizer( new String( b, 0, l ), "\r\n" );
			nCnt = 0;
			while( st.hasMoreTokens() ) {
				String		wStr  = st.nextToken();
				int			idx   = wStr.indexOf( "#" );
				if( idx >= 0 )
					wStr = wStr.substring( 0, idx );
				// A line that does not start with '<', or has no '>', defines no record.
				if( wStr.startsWith( "<" ) ) {
					int		ix    = wStr.indexOf( ">" );
					if( ix >= 0 ) {
						LyRec[nCnt] = new LayOutRec();
						LyRec[nCnt].szName = wStr.substring( 1, ix );
						// StringTokenizer merges consecutive commas, so an empty field takes no
						// position: "a,,b" yields two values.
						StringTokenizer st2 = new StringTokenizer( wStr.substring( ix + 1 ), "," );
						int	cnt = 0;
						while( st2.hasMoreTokens() ) {
							String w = st2.nextToken();
							// Colour records take fields 0 to 2 as r, g, b, for example
							// "<AREABK>255,240,200".
							if( LyRec[nCnt].szName.endsWith( "AREABK") ) {
								switch( cnt ) {
									case 0:
										LyRec[nCnt].r = Integer.parseInt(w);
										break;
									case 1:
										LyRec[nCnt].g = Integer.parseInt(w);
										break;
									case 2:
										LyRec[nCnt].b = Integer.parseInt(w);
										break;
								}
								cnt++;
							} else if( LyRec[nCnt].szName.endsWith( "COMBBK") ) {
								switch( cnt ) {
									case 0:
										LyRec[nCnt].r = Integer.parseInt(w);
										break;
									case 1:
										LyRec[nCnt].g = Integer.parseInt(w);
										break;
									case 2:
										LyRec[nCnt].b = Integer.parseInt(w);
										break;
								}
								cnt++;
							} else if( LyRec[nCnt].szName.endsWith( "STARTUP_BACK") ) {
								switch( cnt ) {
									case 0:
										LyRec[nCnt].szImg1 = w;
										break;
									case 1:
										LyRec[nCnt].w = Integer.parseInt(w);
										break;
									case 2:
										LyRec[nCnt].h = Integer.parseInt(w);
										break;
								}
								cnt++;
							} else if( LyRec[nCnt].szName.endsWith( "BACK") && cnt == 0 ) {
								LyRec[nCnt].szImg1 = w;
								cnt++;
							} else {
								w = w.trim();
								// Fields 0-2 are images, 3-6 are x, y, w, h, 7 is the tip, and
								// 8-11 are tx, ty, tw, th. For
								// "<OK>a.gif,b.gif,c.gif,10,20,80,24,Save" this gives x=10, h=24
								// and szTip="Save".
								switch( cnt ) {
									case 0:
										LyRec[nCnt].szImg1 = w;
										break;
									case 1:
										LyRec[nCnt].szImg2 = w;
										break;
									case 2:
										LyRec[nCnt].szImg3 = w;
										break;
									case 3:
										LyRec[nCnt].x = Integer.parseInt(w);
										break;
									case 4:
										LyRec[nCnt].y = Integer.parseInt(w);
										break;
									case 5:
										LyRec[nCnt].w = Integer.parseInt(w);
										break;
									case 6:
										LyRec[nCnt].h = Integer.parseInt(w);
										break;
									case 7:
										LyRec[nCnt].szTip = w;
										break;
									case 8:
										LyRec[nCnt].tx = Integer.parseInt(w);
										break;
									case 9:
										LyRec[nCnt].ty = Integer.parseInt(w);
										break;
									case 10:
										LyRec[nCnt].tw = Integer.parseInt(w);
										break;
									case 11:
										LyRec[nCnt].th = Integer.parseInt(w);
										break;
								}
								cnt++;
							}
						}
						nCnt++;
					}
				}
			}
			fis.close();
		} catch(IOException e) {
			System.out.println( "ERR" );
		}
	}
	
	// 名前からレコードを取り出す。
	public LayOutRec FindRec( String szName ) {
		int w;
		// Names must match exactly; with duplicate names the first record wins, and null means no
		// match.
		for( w = 0; w < nCnt; w++ ) {
			if( szName.compareTo( LyRec[w].szName ) == 0 )
				break;
		}
		if( w >= nCnt )
			return null;
		return LyRec[w];
	}
	
	static int	MAX_N = 400;
	public int			nCnt;
	public LayOutRec	LyRec[] = new LayOutRec[MAX_N];
}
