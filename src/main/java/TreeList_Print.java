/*
 * Prints a tree-shaped list of titles from KeyData through an AWT print job, page by page, with a
 * frame, a title line and branch lines joining key-1 and key-2 rows. PrtOut needs the data set
 * first; it sizes the font and margins from the page, counts pages, fills the two line-info arrays
 * through getLineInfo, then calls TreeListPrintOut once per page. The page counter, layout sizes
 * and m_nKey1No are shared fields, so TreeListPrintOut relies on PrtOut having set them.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.PrintJob;

class TreeList_Print extends Panel {
	private int m_dm_Width;
	private int m_dm_Height;
	private int Y_LINE_MAX=0;			//印字可能行
	private int PRT_MAX_ROW=0;			//１頁当りの印字行
	private int X_OFS =0;				//印字左余白
	private int Y_OFS =0;				//印字上余白
	private int Font_W =0;
	private int Font_W2=0;
	private int Font_H =0;
	private int Y_COUNT_OFS=1;
	private int m_PageCount=1;			//ページカウント
	private int m_MaxPage=1;			//最大ページカウント数

	private KeyData m_TreeListData = null;
	private Frame frame;
	private String MainTitle = "";
	/**
	 * The page width divided by this gives the font size, e.g. 595 / 55 = 10.
	 */
	private static final int XX_MAX=55;				//印字サイズを設定

	/**
	 * Per absolute row, set by getLineInfo: 0 draws no key-1 branch, 1 draws a short stub, 2 draws
	 * a vertical joined to the row above.
	 */
	private int[] m_lineInfoNo1;
	private int[] m_lineInfoNo2;
	private int m_nKey1No;

//	コンストラクタ
	public TreeList_Print() {}
	public TreeList_Print(Frame f,KeyData d,String tl) {
		this.frame = f;
		this.m_TreeListData = d;
		this.MainTitle = tl;
	}
	public TreeList_Print(Frame f) {
		this.frame = f;
	}

	public void setKeyData(KeyData d) {
		this.m_TreeListData = d;
	}
	public void setTitle(String tl) {
		this.MainTitle = tl;
	}

//	印刷条件ダイアログを表示
	public void PrtOut() {
	Graphics dc;

		// New int arrays start at zero, which means no branch line.
		m_lineInfoNo1 = new int[m_TreeListData.nCnt];
		m_lineInfoNo2 = new int[m_TreeListData.nCnt];
		m_nKey1No = 0;
		PrintJob pj = getToolkit().getPrintJob(frame,"Test",null);
		if (pj == null) return;

		dc = pj.getGraphics();
		if (dc != null)
		{
			Dimension d = ((PrintGraphics) dc).getPrintJob().getPageDimension();
			m_dm_Width = d.width;
			m_dm_Height= d.height;

			// With a 595 by 842 page: Font_W 10, Font_H 12, Y_LINE_MAX 70, PRT_MAX_ROW 60.
			Font_W = d.width / XX_MAX;
			Font font_data = new Font("ＭＳ 明朝",Font.PLAIN,Font_W);
			dc.setFont(font_data);
			dc.getFontMetrics();

			Font_W2= Font_W/2;
			Font_H = Font_W+2;
			Y_LINE_MAX=d.height/Font_H ;
			X_OFS =Font_W*7 ;
			Y_OFS =Font_H*4 ;
			Y_COUNT_OFS=3;
			PRT_MAX_ROW= Y_LINE_MAX-10;
			m_MaxPage=0;

			// With 130 rows and 60 per page: 2 remainder 10, giving 3 pages; 60 rows or fewer give
			// 1 page.
			m_MaxPage = m_TreeListData.nCnt / PRT_MAX_ROW;
			int wPage = m_TreeListData.nCnt % PRT_MAX_ROW;

			if( m_MaxPage == 0 ) {
				m_MaxPage = 1;
			}
			else if( wPage > 0 ) {
				m_MaxPage=m_MaxPage+1;
			}
		}
		getLineInfo();
		// The first page uses the Graphics from above; each later pass fetches a new page, and
		// dispose finishes the current one.
		for (int i=0; i<m_MaxPage; i++) {
			if (dc == null) dc = pj.getGraphics();

			m_PageCount = i + 1;
			TreeListPrintOut(dc);
			dc.dispose();
			dc.finalize();
			dc = null;
		}
		pj.end();
	}

	public void TreeListPrintOut(Graphics dc)
	{
		Font font_data;
		int wPosX1=0;

		//テキストを設定
		font_data = new Font("ＭＳ 明朝",Font.PLAIN,Font_W);
		dc.setFont(font_data);
		dc.setColor(Color.black);

		int nStart=0,nEnd=0;
		// For page 3 of 130 rows: nStart = 120 and nEnd = 130 - 120 = 10 rows.
		if (m_PageCount <= 1) {
			nStart=0;
			if( m_TreeListData.nCnt > PRT_MAX_ROW ) {
				nEnd=PRT_MAX_ROW;
			}
			else {
				nEnd=m_TreeListData.nCnt;
			}

			m_PageCount=1;
		}
		else{
			nStart=((m_PageCount-1)*PRT_MAX_ROW);
			nEnd=m_TreeListData.nCnt-((m_PageCount-1)*PRT_MAX_ROW);
			if( nEnd>PRT_MAX_ROW ){
				nEnd=PRT_MAX_ROW;
			}
		}

		//枠線
		int nLeft  =X_OFS-Font_W;
		int nTop   =Y_OFS;
		int nRight =m_dm_Width - ( Font_W*3 );
		int nBottom=m_dm_Height- Y_OFS;

		dc.drawLine(nLeft,nTop,(nRight),(nTop));
		dc.drawLine(nLeft,(nTop),(nLeft),(nBottom+Font_H/2));
		dc.drawLine((nRight),(nTop),(nRight),(nBottom+Font_H/2));
		dc.drawLine(nLeft,(nBottom+Font_H/2),(nRight),(nBottom+Font_H/2));

		//タイトルを印字
		dc.drawString(MainTitle,X_OFS,Y_OFS+Font_H*1+3 );

		//印字行番号
		int lineNo_1 = Y_COUNT_OFS;
		for( int i=0; i<nEnd; i++ ){

			int startX1 = X_OFS+Font_W2;
			// A value of 2 or more draws a vertical line from the previous row down to this one; 1
			// draws only a 2-pixel stub.
			if (m_lineInfoNo1[nStart + i] > 1) {
				dc.drawLine(startX1,(Y_OFS+Font_H*(lineNo_1-2)+Font_H/2),
						(startX1),(Y_OFS+Font_H*(lineNo_1-1)+Font_H/2+2));
			}
			if (m_lineInfoNo1[nStart + i] == 1) {
				dc.drawLine(startX1,(Y_OFS+Font_H*(lineNo_1-1)+Font_H/2),
						(startX1),(Y_OFS+Font_H*(lineNo_1-1)+Font_H/2+2));
			}
			if (m_lineInfoNo1[nStart + i] >= 1 && m_lineInfoNo2[nStart + i] == 0) {
				dc.drawLine(startX1,(Y_OFS+Font_H*lineNo_1-(Font_W2-1)),
						(Font_W*11+startX1), (Y_OFS+(Font_H*lineNo_1)-(Font_W2-1)));
			}
			if (m_lineInfoNo2[nStart + i] > 0) {
				int startX2 = X_OFS+Font_W*12+(Font_W2-1); // キー２の枝線の左側座標を求める
				if (m_lineInfoNo2[nStart + i] > 1) {
					dc.drawLine(startX2,(Y_OFS+Font_H*(lineNo_1-2)+Font_H/2),
							(startX2), (Y_OFS+Font_H*(lineNo_1-1)+Font_H/2+2));
				}
				int startY2 = (Y_OFS+Font_H*lineNo_1)-(Font_W2-1);
				dc.drawLine(startX2,startY2, (Font_W*11+startX2), startY2);
			}

			String  keyTitle = m_TreeListData.getTitle(nStart+i);
			// An empty title ends the page early.
			if (keyTitle.length() == 0) {
				break;
			}

			// Key 0 differing from the running counter marks a group header at the left margin;
			// the counter rises by one per header, across pages.
			if (m_TreeListData.getKey((nStart+i),0) != m_nKey1No) {
				dc.drawString(keyTitle,X_OFS,(Y_OFS+Font_H*lineNo_1+2) );
				m_nKey1No++;
				lineNo_1++;
			}
			else {
				// Rows with key 1 equal to 0 print nothing and leave the line counter unchanged.
				if (m_TreeListData.getKey((nStart+i), 1) != 0) {
					if (m_TreeListData.getKey(nStart+i, 2) != 0) {
						//キー２
						wPosX1=X_OFS+Font_W*12+Font_W2;
						dc.drawString(keyTitle,wPosX1+Font_W*11+Font_W/2,(Y_OFS+Font_H*lineNo_1+2) );
						lineNo_1++;
					}
					else {
						//キー１
						wPosX1=X_OFS+Font_W2;
						dc.drawString(keyTitle,X_OFS+Font_W+Font_W*11,(Y_OFS+Font_H*lineNo_1+2) );
						lineNo_1++;
					}
				}//else
			}//else
		}//for
	}
	//
	// 枝線の情報(線の本数)を取得
	//
	private void getLineInfo() {

		int nKey1, nKey2;
		int nSaveKey1;
		int nKey2No1,nKey2No2;

		nSaveKey1 = 0;
		nKey2No1 = 0;		//直前のキー１行の位置(+1)
		nKey2No2 = 0;		//直前のキー２行の位置(+1)
		//Ｋｅｙ情報を取得
		for( int cnt=0; cnt < m_TreeListData.nCnt; cnt++) {
			if (m_TreeListData.getTitle(cnt).length() == 0) {
				break;
			}

			nKey1 = m_TreeListData.getKey(cnt, 0);
			// This group-change test mirrors the header test in TreeListPrintOut, so both see the
			// same rows as headers.
			if (nKey1 != nSaveKey1) {
				nSaveKey1++;
				nKey2No1 = 0;
				nKey2No2 = 0;
				continue;
			}
			nKey1 = m_TreeListData.getKey(cnt, 1);
			if (nKey1 == 0) continue;
			nKey2 = m_TreeListData.getKey(cnt, 2);
			// The first key-2 row after a key-1 row gets 1; later ones get 2 so a vertical joins
			// them.
			if (nKey2 != 0) {
				//枝線あり
				if (nKey2No2 > 0) {
					m_lineInfoNo2[cnt] = 2;
				}
				else {
					m_lineInfoNo2[cnt] = 1;
				}
				nKey2No2 = cnt + 1;
			}
			else {
				//枝線無し
				if (nKey2No1 > 0) {
					// A later key-1 row in the same group marks every row from just after the
					// previous key-1 row through this one as 2, so the key-1 line runs past the
					// key-2 rows in between.
					for (int no=nKey2No1; no<=cnt; no++) {
						m_lineInfoNo1[no] = 2;
					}
				}
				else {
					m_lineInfoNo1[cnt] = 1;
				}
				nKey2No1 = cnt + 1;
				// Resetting this makes the next key-2 row start with a stub again.
				nKey2No2 = 0;
			}
		}
	}
}
