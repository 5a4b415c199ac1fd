import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class MyCellRenderer extends DefaultTableCellRenderer {

    // 表示コンポーネントを取得
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Draws a column heading like a table header cell, with the header's border, colours and
		// font, as RowHeaderRenderer does for the row header beside it.
		JTableHeader header = table.getTableHeader();
		setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		setForeground( header.getForeground() );
		setBackground( header.getBackground() );
		setFont( header.getFont() );
		setText( (value == null) ? "" : value.toString() );
		return this;
    }
}
