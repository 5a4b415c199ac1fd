/*
 * Read-only Swing table model over a ListData. Row 0 holds the headings, so the table shows rows 1
 * and up. Display column c maps to the data column whose header nPos equals c. The last data
 * column is never mapped.
 */
import javax.swing.table.AbstractTableModel;

class NotEditModel extends AbstractTableModel {
	ListData ld;

	public NotEditModel( ListData l ) {
		ld = l;
	}

	// 表の行数取得
	public int getRowCount() {
        // The header row is not counted, so a file with 11 lines shows 10 rows.
        if( ld.nRow < 1 )
            return 0;
        else
            return ld.nRow - 1;                     // データ数
    }

	// 表の列数取得
	public int getColumnCount() 				    // 列数
	{
		// Counts the consecutive display positions 0, 1, 2 ... that some data column occupies,
		// stopping at the first gap. Positions {0,1,-1,2} give 3 columns.
		int w;
		for( w = 0; w < ld.nCol - 1; w++ ) {
			int i;
			for( i = 0; i < ld.nCol - 1; i++ ) {
				if( ld.lrRec[0].nPos[i] == w )
					break;
			}
			if( i >= ld.nCol - 1 )
				return w;
		}
		return w;
	}

	// 表のＸＹ座標指定部品からデータを取得
	public Object getValueAt( int row, int column ) {
            if( ld.nRow < 1 )
                return null;
            for( int i = 0; i < ld.nCol - 1; i++ ) {
                if( ld.lrRec[0].nPos[i] == column ) {
                    // Adds 1 to the row to skip the header row.
                    return ld.lrRec[row + 1].szName[i];
                }
            }
            return null;
	}

	// 表の見出し取得
	public String getColumnName( int column ) {
            if( ld.nRow < 1 )
                return "";
            for( int i = 0; i < ld.nCol - 1; i++ ) {
                if( ld.lrRec[0].nPos[i] == column ) {
                    return ld.lrRec[0].szName[i];
                }
            }
            return "";
	}

	// 表の列のクラス設定
	public Class getColumnClass( int column ) {
	    if( ld.nRow < 1 )
	        return null;
		return String.class;
	}

	// 表を編集可能かを判断
	public boolean isCellEditable( int rowIndex, int columnIndex ) {
		return false;
	}

	// 表のＸＹ位置にデータを設定
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ) {
            if( ld.nRow < 1 )
                return;
            for( int i = 0; i < ld.nCol - 1; i++ ) {
                if( ld.lrRec[0].nPos[i] == columnIndex ) {
                    // Writes into the raw text only, and isCellEditable returning false keeps
                    // JTable itself from calling this.
                    ld.lrRec[rowIndex + 1].szName[i] = (String)aValue;
                    break;
                }
            }
	}
}
