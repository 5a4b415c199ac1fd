/*
 * Prints a ListData table through an AWT PrintJob. PrtOut derives the font, margins and rows per
 * page from the page size. It then calls ListData_PrintOut once per sheet, each time on a fresh
 * Graphics from PrintJob.getGraphics, which draws to the next page. When a row runs past the right
 * edge, the same rows are printed again on another sheet, shifted left by the printable width
 * through X_NEXT. Headings and column edges are captured while row 0 prints on page 1, and later
 * pages reuse them, so pages must print in order on the same object.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;

// 一覧印刷クラス
class ListData_Print extends Panel{

	private	int		m_dm_Width;			//	用紙幅
	private	int		m_dm_Height;		//	用紙高さ
	private	int		Y_LINE_MAX = 0;		//	１ページ最大行
	private int		PRT_MAX_ROW = 0;	//	１ページ最大データ数
	private	int		X_OFS = 0;			//	印刷左余白
	private	int		Y_OFS = 0;			//	印刷上余白
	private	int		Font_W = 0;			//	印刷ﾌｫﾝﾄ小
	private int		Font_W2 = 0;		//	印刷ﾌｫﾝﾄ横ｵﾌｾｯﾄ
	private int		Font_H = 0;			//	印刷ﾌｫﾝﾄ縦
	private int		Y_COUNT_OFS = 1;	//	縦2重線位置オフセット
	private	int		m_PageCount	= 1;	//	ページカウント
	private	int		m_MaxPage = 1;		//	最大ページ
	private static final int	XX_MAX = 70;	//	最大横文字数
	private Frame	p_frame;			//	親フレーム
	private String	p_DataFname;		//	テキストファイル名
	private String	p_DataPath;			//	パス名
	private String	p_MainTitle;		//	主見出し
	private String	p_SubTitle;			//	副見出し
	private String	p_MidashiTitle = null;		//	列見出し名
	private int		p_FontSize = 0;		//	フォントサイズ
	private	int		p_ListRec_Row;		//	データー行数
	private	int		p_ListRec_Col;		//	データー列数
	public	ListData			p_Lists;//	ローデータ
	private int		p_x_wigth_cnt = 0;	//	横線数
	/**
	 * Left x of each display column, recorded while drawing row 0 and used for the later pages'
	 * headings and the vertical rules.
	 */
	public	int		p_x_wigth[];		//	横線位置
	public	String	p_Title[];			//	列見出し名

	private	int		X_NEXT = 0;			//	横ページ印刷位置
	
	//	コンストラクター
	//	引数（親フレーム,フォントサイズ,ローデータ,主見出し,副見出し)
	public ListData_Print(Frame frame,
						 int		fsize,
						 ListData	lt,
						 String szMain,String szSub) {
		p_frame = frame;				//	親フレーム
		p_Lists = lt;					//	ローデータセット
		p_MainTitle = szMain;			//	主見出し
		p_SubTitle  = szSub;			//	副見出し
		p_FontSize = fsize;				//	フォントサイズ
	}
	
	// 印刷実行
	public void PrtOut() {
		if( p_Lists == null )
			return;
		if( p_Lists.nCol == 0 || p_Lists.nRow == 0 )
			return;

		p_ListRec_Col = p_Lists.nCol;				//	データー列数
		p_ListRec_Row = p_Lists.nRow;				//	データー行数

		p_x_wigth = new int[p_Lists.nCol + 1];		//	列位置設定
		p_Title = new String[p_Lists.nCol];			//	列見出し

		// A null job means the print dialog was cancelled, and nothing is printed.
		PrintJob	pj = this.getToolkit().getPrintJob( this.p_frame, "Test", null );

		if (pj == null) {
			return;
		} else {
			//	プリントページ出力モジュールへ
			Graphics g1 = pj.getGraphics();
			Graphics  g = null;
			if ( g1 != null ){
				g = g1;
				Dimension	dm = ((PrintGraphics)g1).getPrintJob().getPageDimension();
				//	印刷余白［X,Y］/印刷ﾌｫﾝﾄ
				m_dm_Width = dm.width;			//	用紙幅
				m_dm_Height= dm.height;			//	用紙高さ
				// On a 595x842 page, Font_W is 8 and Font_H is 9, so Y_LINE_MAX is 93 and
				// PRT_MAX_ROW is 83.
				Font_W =	m_dm_Width/XX_MAX;		//	用紙幅/XX_MAX
				g.setFont(new Font("ＭＳ 明朝",Font.PLAIN,Font_W) );
				g.getFontMetrics();
				Font_W2 = 5;					//	計算の調整ｵﾌｾｯﾄ
				Font_H = Font_W + (Font_W / 5);
				Y_LINE_MAX = m_dm_Height / Font_H;
				X_OFS = Font_W * 5;				//	左余白　５文字
				Y_OFS = Font_H * 4;				//	上余白　４行
				Y_COUNT_OFS = 3;				//	縦2重線位置オフセット
				PRT_MAX_ROW = Y_LINE_MAX - 10;	//	「MAX - OFS」行設定
				m_MaxPage = 0;					//  最大ページ計算
				// The page count is the row count, header included, divided by PRT_MAX_ROW and
				// rounded up, with a minimum of 1. For example, 200 rows give 3 pages.
				m_MaxPage = p_ListRec_Row / PRT_MAX_ROW;
				int wMod = p_ListRec_Row % PRT_MAX_ROW;
				if( m_MaxPage == 0 )
					m_MaxPage = 1;
				else
					if( wMod > 0 )
						m_MaxPage++;
				// Ｘ方向幅調整
				m_dm_Width -= X_OFS * 2;
				for( int i = 0; i < m_MaxPage; i++ ) {
					X_NEXT = 0;
					// 横方向にはみ出した分は次の用紙に続けて印刷
					while( true ) {
						if( g == null )										
							g = pj.getGraphics();
						m_PageCount = i + 1;		//	ﾍﾟｰｼﾞ設定
						// A true result means some cell crossed the right margin, so the same page
						// number is printed again with X_NEXT moved one printable width to the
						// left.
						boolean	rc = ListData_PrintOut( g );
						g.dispose();
						g.finalize();
						g = null;
						if( !rc )
							break;
						X_NEXT = X_NEXT - m_dm_Width;
					}
				}
			}
			pj.end();
			return;
		}
	}

	//------------------------------------------------------------------------
	//		プリントページ出力
	//------------------------------------------------------------------------
	public boolean ListData_PrintOut( Graphics g ) {
		int				FEED_Y  = 0;			//	計算用ワーク
		boolean			rc	= false;

		//	フォント＆色設定
		g.setFont(new Font("ＭＳ 明朝",Font.PLAIN,Font_W) );
		g.setColor(Color.black);
		int		nBiki = Font_W;
		int		nHalf = Font_W / 2;		//	半文字幅
		FEED_Y = Font_H;
		int		nSen   = Font_H / 5;

		// ﾌﾟﾘﾝﾄｴﾘｱ限定
		Rectangle rec = new Rectangle( X_OFS, 0, m_dm_Width, m_dm_Height - Y_OFS );
		g.setClip( rec );

		//	データー設定範囲確認
		int		nStart = 0;
		int		nRowCnt = 0;
		if( m_PageCount <= 1 ) {
			nStart = 0;
			if( p_ListRec_Row > PRT_MAX_ROW ) {
				nRowCnt = PRT_MAX_ROW;
			} else {
				nRowCnt = p_ListRec_Row;
			} 
			m_PageCount = 1;
		} else {					//	2以上のPage
			// Page p covers rows (p-1)*PRT_MAX_ROW onward, at most PRT_MAX_ROW of them. With 200
			// rows and 83 per page, page 3 starts at 166 and holds 34 rows.
			nStart = (m_PageCount - 1) * PRT_MAX_ROW;
			nRowCnt = p_ListRec_Row - ( (m_PageCount - 1) * PRT_MAX_ROW);
			if( nRowCnt > PRT_MAX_ROW )
				nRowCnt = PRT_MAX_ROW;
		}

		//	主見出し印刷処理
		int	nRow = 1;
		int wStart = X_OFS;
		int wStart2= Y_OFS+FEED_Y*nRow;
		// The main title goes on the line above the subtitle, so both fit in the top margin area.
		g.drawString(p_MainTitle,wStart,wStart2 - FEED_Y);

		//	副見出し印刷処理
		g.drawString(p_SubTitle,wStart,wStart2);
		nRow++;

		//	列見出しは2ページ目以降のみ印刷
		if( m_PageCount > 1 ) {
			nRow++;
			// These headings use p_Title and p_x_wigth as left by the page 1 call, before they are
			// reset below.
			for( int j = 0; j < p_Lists.nCol; j++ ) {
				int		xx = p_x_wigth[j];
				int		yy = Y_OFS+FEED_Y*nRow;
				// A display column that no shown field fills has no heading.
				if( p_Title[j] != null )
					g.drawString(p_Title[j],xx+nHalf + X_NEXT,yy);
				int	p1Y = Y_OFS + FEED_Y * nRow + nSen;
				int p2Y = Y_OFS + FEED_Y * ( nRow + 1 ) + nSen;
				g.drawLine( xx + X_NEXT, p1Y, xx + X_NEXT, p2Y );
			}
			g.drawLine( p_x_wigth[0] + X_NEXT, Y_OFS + FEED_Y * nRow + nSen,
						p_x_wigth[p_x_wigth_cnt] + X_NEXT, Y_OFS + FEED_Y * nRow + nSen );
		}

		//	データー設定処理
		int		wxx = 0;			//	現在の横位置
		p_x_wigth_cnt = 0;
		// A hidden row header leaves the first shown column's left edge at the margin.
		p_x_wigth[0] = p_x_wigth[1] = X_OFS;

		//	データー設定＆印刷
		int		wx = 0;
		for( int i = 0; i < nRowCnt; i++ ) {
			nRow++;
			// Each row starts at the left margin, also when the row header is hidden.
			wxx = X_OFS;
			int		ii = nStart + i;
			String	st;
			st = "";
			for( int j = 0; j < p_Lists.nCol; j++ ) {
				if( j == 0 ) {
					// The last data column is the row header. It prints at the left margin unless
					// its nPos is -1.
					if( p_Lists.lrRec[0].nPos[p_Lists.nCol - 1] != -1 ) {
						st = p_Lists.lrRec[ii].szName[p_Lists.nCol - 1];
						int	xx = X_OFS;
						int yy = Y_OFS+FEED_Y*nRow;
						g.drawString(st,xx+nHalf + X_NEXT,yy);
						if( ii == 0 )
							p_Title[0] = st;
						// Screen widths are scaled to the print font. For example, a width of 80
						// at font size 12 with Font_W 8 gives 53 dots, plus a half-character gap.
						wx = p_Lists.lrRec[0].nWidth[p_Lists.nCol - 1] * nBiki / p_FontSize;
						xx += wx + nHalf;
						wxx = xx;
						int p1Y = Y_OFS + FEED_Y * nRow + nSen;
						g.drawLine( X_OFS + X_NEXT, p1Y, xx + X_NEXT, p1Y );
						p_x_wigth[0] = X_OFS;
						p_x_wigth[1] = X_OFS + wx + nHalf;
					}
				} else {
					for( int k = 0; k < p_Lists.nCol - 1; k++ ) {
						// Finds the data column k whose display position is j-1, so columns print
						// in display order. If no column has that position, the slot is left
						// empty.
						if( p_Lists.lrRec[0].nPos[k] != j - 1 )
							continue;
						p_x_wigth_cnt = j + 1;
						st = p_Lists.lrRec[ii].szName[k];
						wx = p_Lists.lrRec[0].nWidth[k] * nBiki / p_FontSize;
						int xx = wx + nHalf;
						int	cellX = wxx;
						wxx += xx;
						int yy = Y_OFS + FEED_Y * nRow;
						g.clipRect( cellX + X_NEXT, yy - FEED_Y, wx, FEED_Y );
						g.drawString( st, cellX + nHalf + X_NEXT, yy );
						g.setClip( rec );
						// Flags overflow when this cell's right edge lies past the right margin on
						// the current shifted sheet.
						if( cellX + wx + X_NEXT > m_dm_Width + X_OFS )
							rc = true;
						int	p1Y = Y_OFS + FEED_Y * nRow + nSen;
						g.drawLine( cellX + X_NEXT, p1Y, wxx + X_NEXT, p1Y );
						if( ii == 0 ) {
							p_Title[j] = st;
							System.out.println( "p_Title=[" + j + "]=" + st);
							p_x_wigth[j + 1] = wxx;	
						}
						break;
					}
				}
			}
		}
		for( int j = 0; j <= p_x_wigth_cnt; j++ ) {
			int wwx = p_x_wigth[j];
			g.drawLine( wwx + X_NEXT, Y_OFS + FEED_Y * 2,
					wwx + X_NEXT, Y_OFS + FEED_Y * nRow + nSen );
		}
		g.drawLine( p_x_wigth[0] + X_NEXT, Y_OFS + FEED_Y * 2,
					p_x_wigth[p_x_wigth_cnt] + X_NEXT, Y_OFS + FEED_Y * 2 );
		return rc;
	}
}
