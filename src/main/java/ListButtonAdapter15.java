/*
 * Sends every mouse release on its component to haccp.listButtonClicked with the original event,
 * so all list buttons share one handler.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListButtonAdapter15 extends MouseAdapter
{
  private final Haccp haccp;
  ListButtonAdapter15(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.listButtonClicked(e);
  }
}
