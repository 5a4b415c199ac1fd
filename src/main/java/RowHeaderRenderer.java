/*
 * List cell renderer that draws each entry as an opaque label with the border, colours and font of
 * the given table's header.
 */
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

class RowHeaderRenderer extends JLabel implements ListCellRenderer {

    // コンストラクター
	RowHeaderRenderer(JTable table) {
		JTableHeader header = table.getTableHeader();
		setOpaque(true);
		setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		setForeground( header.getForeground() );
		setBackground( header.getBackground() );
		setFont( header.getFont() );
    }

    // 表示コンポーネントを取得
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A null entry is shown as empty text, and every cell reuses this single label.
		setText( (value == null) ? "" : value.toString() );  
		return this;
    }
}
