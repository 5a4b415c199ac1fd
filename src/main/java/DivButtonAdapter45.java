/*
 * Sends every mouse release on the component it is attached to into haccp.divButtonClicked,
 * passing the event on unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DivButtonAdapter45 extends MouseAdapter
{
  private final Haccp haccp;
  DivButtonAdapter45(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.divButtonClicked(e);
  }
}
