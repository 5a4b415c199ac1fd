import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JTHeadAdapter21 extends MouseAdapter
{
  private final Haccp haccp;
  JTHeadAdapter21(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseClicked(MouseEvent e)
  {
    haccp.JTHeadMouseClicked(e);
  }

  /**
   * Only a release that ends a drag (nMouse set by the header's drag listener in redispList)
   * rebuilds the list; nMouse is cleared on every release.
   */
  public void mouseReleased(MouseEvent e)
  {
    // After a header drag, rebuild the list and restore the scroll positions
    if(haccp.nMouse == 1) {
      int p = haccp.jScrollPane.getHorizontalScrollBar().getValue();
      int m =
          haccp.jScrollPane.getHorizontalScrollBar().getMaximum();
      int v = haccp.jScrollPane.getVerticalScrollBar().getValue();
      int u = haccp.jScrollPane.getVerticalScrollBar().getMaximum();
      haccp.setHeaderSize();
      haccp.jBack.remove(haccp.jScrollPane);
      haccp.redispList();
      // Maximum goes back before value, because a scroll bar clamps a value to its current range.
      haccp.jScrollPane.getHorizontalScrollBar().setMaximum(m);
      haccp.jScrollPane.getHorizontalScrollBar().setValue(p);
      haccp.jScrollPane.getVerticalScrollBar().setMaximum(u);
      haccp.jScrollPane.getVerticalScrollBar().setValue(v);
    }
    haccp.nMouse = 0;
  }
}
