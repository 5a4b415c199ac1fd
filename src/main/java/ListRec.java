/**
 * One table row: raw text, formatted text, display position and width per column, each sized by
 * the constructor's count.
 */
class ListRec {

	// コンストラクタ
	public ListRec( int c ) {
		nCol = c;
		szName   = new String[nCol];
		szFormat = new String[nCol];
		nPos     = new int[nCol];
		nWidth   = new int[nCol];
	}

	
	public int		nCol;
	public String	szName[];
	public String	szFormat[];
	public int		nPos[];
	public int		nWidth[];
}
