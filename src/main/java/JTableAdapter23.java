/*
 * Sends each full mouse click on the component it is attached to into haccp.JTableMouseClicked.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class JTableAdapter23 extends MouseAdapter
{
  private final Haccp haccp;
  JTableAdapter23(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseClicked(MouseEvent e)
  {
    haccp.JTableMouseClicked(e);
  }
}
