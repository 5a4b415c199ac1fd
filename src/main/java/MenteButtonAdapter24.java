/*
 * Sends every mouse release on its component to haccp.menteButtonClicked with the original event,
 * so these buttons share one handler.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenteButtonAdapter24 extends MouseAdapter
{
  private final Haccp haccp;
  MenteButtonAdapter24(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.menteButtonClicked(e);
  }
}
