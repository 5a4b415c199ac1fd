/*
 * Sends every mouse release on the component it is attached to into haccp.dspButtonClicked,
 * passing the event on unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DspButtonAdapter9 extends MouseAdapter
{
  private final Haccp haccp;
  DspButtonAdapter9(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.dspButtonClicked(e);
  }
}
