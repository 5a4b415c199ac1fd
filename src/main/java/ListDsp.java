/**
 * Display settings for one file: column count, per-column position and width, and sort column
 * (initially -1).
 */
class ListDsp {

	// コンストラクタ
	public ListDsp( String szFl, int c ) {
		nCol   = c;
		nPos   = new int[nCol];
		nWidth = new int[nCol];
		szFName= szFl;
		nSort  = -1;
	}

	// 表示情報
	public int			nCol;
	public int			nPos[];
	public int			nWidth[];
	public String		szFName;	// テキストファイル名
	public int			nSort;		// ソートカラム
}
