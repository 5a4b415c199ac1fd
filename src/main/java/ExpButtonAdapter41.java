/*
 * Sends every mouse release on the component it is attached to into haccp.expButtonClicked,
 * passing the event on unchanged.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExpButtonAdapter41 extends MouseAdapter
{
  private final Haccp haccp;
  ExpButtonAdapter41(Haccp haccp)
  {
    this.haccp = haccp;
  }

  public void mouseReleased(MouseEvent e)
  {
    haccp.expButtonClicked(e);
  }
}
