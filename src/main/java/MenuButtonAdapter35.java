/*
 * Sends every mouse release on its component to haccp.menuButtonClicked with the original event,
 * so these buttons share one handler.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuButtonAdapter35 extends MouseAdapter
{
  private final Haccp haccp;
  MenuButtonAdapter35(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.menuButtonClicked(e);
  }
}
