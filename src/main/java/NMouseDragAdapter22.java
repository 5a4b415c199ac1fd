/*
 * Sets haccp.nMouse to 1 on any drag; JTHeadAdapter21 rebuilds the list on the next release only
 * when this flag is set.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class NMouseDragAdapter22 extends MouseMotionAdapter
{
  private final Haccp haccp;

  NMouseDragAdapter22(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseDragged(MouseEvent e)
  {
    haccp.nMouse = 1;
  }
}
