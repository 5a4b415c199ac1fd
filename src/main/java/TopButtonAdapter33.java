/*
 * Sends every mouse release on the component it is attached to into haccp.topButtonClicked,
 * passing the event on unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TopButtonAdapter33 extends MouseAdapter
{
  private final Haccp haccp;
  TopButtonAdapter33(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.topButtonClicked(e);
  }
}
