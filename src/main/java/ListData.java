/*
 * Loads a comma-separated text file into ListRec rows and sorts the data rows by a column. getData
 * takes the column count from the first line and splits every line into that many cells, padding
 * with "". It keeps at most 500 lines. A header cell carrying a "\%" marker makes each data cell
 * in that column get a FormatBuff copy in szFormat, which the sort compares, while szName keeps
 * the raw text. Row 0 is the header and is never sorted.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

//データー表示クラス
class ListData {

	// コンストラクタ
	public ListData() {
		// 行列初期化
		nCol = nRow = 0;
	}
	public ListData( String szPath, String szFileN ) {
		// 読み込み
		getData( szPath, szFileN );
	}

	// テキスト読み込み
	public void	getData( String szPath, String szFileN ) {
		// 行列初期化
		nCol = nRow = 0;
		// ファイル名コピー
		szFName = szFileN;
		// データーの取り込み
		try {
			// The two strings are joined as they are, so szPath must end with a separator.
			File	f = new File( szPath + szFileN );
			byte[]	b = new byte[ (int)f.length() ];
			FileInputStream fis=new FileInputStream( f );
			int		l = fis.read( b );
			// カンマ区切り分解
			StringTokenizer st = new StringTokenizer( new String( b, 0, l ) ,"\r\n");
			String			st2;
			nRow = 0;
			while( st.hasMoreTokens() ) {
				String w = st.nextToken();
				if( nRow == 0 ) {
					// The delimiter is returned as a token, so the column count is the number of
					// non-comma tokens.
					StringTokenizer st3 = new StringTokenizer( w, ",", true );
					nCol = 0;
					while( st3.hasMoreTokens() ) {
						st2 = st3.nextToken();
						if( st2.compareTo(",") != 0 )
							nCol++;
					}
				}
				lrRec[nRow] = new ListRec( nCol );
				StringTokenizer st4 = new StringTokenizer( w, ",", true );
				int wCol = 0;
				// st5 holds the previous token, and its initial "," makes a leading comma give an
				// empty first cell. Only a comma after a comma adds "", so "a,,b" gives a, "", b.
				String st5 = ",";
				while( st4.hasMoreTokens() ) {
					st2 = st4.nextToken();
					lrRec[nRow].nPos[wCol] = wCol;
					if( st2.compareTo(",") == 0 ) {
						if( st5.compareTo(",") == 0 ) {
							lrRec[nRow].szName[wCol] = "";
							st5 = st2;
							wCol++;
						} else
							st5 = st2;
					} else {
						lrRec[nRow].szName[wCol] = st2;
						wCol++;
						st5 = st2;
					}
				}
				for ( ; wCol < nCol; wCol++) {
					lrRec[nRow].szName[wCol] = "";
					lrRec[nRow].nPos[wCol] = wCol;
					
				}
				nRow++;
				if( nRow >= 500 )
					break;
			}
			fis.close();
		} catch(IOException e) {
			System.out.println( "ERR" );
		}
		// 数式チェック
		if( nRow == 0 )
			return;
		for( int j = 0; j < nCol; j++ ) {
			// The marker counts only after position 0. For "Qty \%spec", wf is 4, so the format is
			// "spec" and the header becomes "Qty" because the character before the backslash is
			// also cut.
			int wf = lrRec[0].szName[j].indexOf( "\\%" );
			lrRec[0].szFormat[j] = lrRec[0].szName[j];
			for( int i = 1; i < nRow; i++ ) {
				lrRec[i].szFormat[j] = lrRec[i].szName[j];
				if( wf > 0 ) {
					FormatBuff	fb = new FormatBuff( lrRec[0].szName[j].substring( wf + 2 ), lrRec[i].szName[j] );
					lrRec[i].szFormat[j] = fb.toString();
				}
			}
			if( wf > 0 ) {
				lrRec[0].szName[j] = lrRec[0].szName[j].substring( 0, wf - 1 );
			}
		}
	}
	

	// 行列データ
	public int		nCol;
	public int		nRow;
	public ListRec	lrRec[] = new ListRec[500];
	public String	szFName;	// 取り込みデータ名

	// クイックソート
	private void qsort( int left, int right, int col, int chk ) {
		int i,j;
		i = left;
		j = right;
		int w = ( i + j ) / 2;
		String st = lrRec[w].szFormat[col];
		// Partitions around the middle row's string, compared as text, so "10" sorts before "9".
		while( i <= j ) {
			if( chk > 0 ) {
				while( lrRec[i].szFormat[col].compareTo( st ) < 0 )
					i++;
				while( lrRec[j].szFormat[col].compareTo( st ) > 0 )
					j--;
			} else {
				while( lrRec[i].szFormat[col].compareTo( st ) > 0 )
					i++;
				while( lrRec[j].szFormat[col].compareTo( st ) < 0 )
					j--;
			}
			if( i <= j ) {
				ListRec	tmp = lrRec[i];
				lrRec[i] = lrRec[j];
				lrRec[j] = tmp;
				i++;
				j--;
			}
		}
		if( j > left )
			qsort( left, j, col, chk );
		if( i < right )
			qsort( i, right, col, chk );
	}

	// カラムソート
	public void csort( int col ) {
		// col is 1-based and signed: csort(3) sorts column 2 ascending, and csort(-3) sorts it
		// descending.
		if( col > 0 )
			qsort( 1, nRow - 1, col - 1, 1 );
		else
			qsort( 1, nRow - 1, col * -1 - 1, -1 );
	}

	// データー取り込み
	public String getName( int row, int col ) {
		return lrRec[row].szName[col];
	}
}
