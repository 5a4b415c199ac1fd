/*
 * Passes the window-closing event to haccp.exitForm, so a close request from the window frame is
 * handled there.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowAdapter48 extends WindowAdapter
{
   private final Haccp haccp;
   ExitWindowAdapter48(Haccp wv)
   {
       this.haccp = wv;

   }
   public void windowClosing(WindowEvent e)
   {
       haccp.exitForm(e);
   }
}
