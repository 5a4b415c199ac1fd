/*
 * Sends each full mouse click on the component it is attached to into haccp.JTHeadMouseClicked.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JTHeadAdapter20 extends MouseAdapter
{
  private final Haccp haccp;
  JTHeadAdapter20(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseClicked(MouseEvent e)
  {
    haccp.JTHeadMouseClicked(e);
  }
}
