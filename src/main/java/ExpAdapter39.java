/*
 * Sends each full mouse click on its component to haccp.ExpMouseClicked; presses and releases
 * alone are ignored.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExpAdapter39 extends MouseAdapter
{
  private final Haccp haccp;
  ExpAdapter39(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseClicked(MouseEvent e)
  {
    haccp.ExpMouseClicked(e);
  }
}
