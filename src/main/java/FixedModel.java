/*
 * Shows column nCol (counted from 1) of each ListData record after the first in a Swing list, so
 * nRow records give nRow-1 entries.
 */
import javax.swing.AbstractListModel;

class FixedModel extends AbstractListModel {
    public FixedModel(ListData ld) {
        this.ld = ld;
    }

    public Object getElementAt(int index) {
        // ROWは0オリジン
        if (ld.nRow < 1) {
            return "";
        }
        return ld.lrRec[index+1].szName[ld.nCol-1];
    }

    public int getSize() {
        if (ld.nRow < 1) {
            return 0;
        }
        else {
            return ld.nRow-1;
        }
    }

    ListData ld;
}
