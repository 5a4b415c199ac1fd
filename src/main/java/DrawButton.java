/*
 * Draws a button from three images and lets callers poll for a click instead of receiving an
 * event. Mouse enter, press, release and exit set the state index, which picks the image, and then
 * repaint at once. An optional tip image, added hidden to the given container, is shown while the
 * pointer is over the button.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

////////////////////////////////
//  DrawButton Class Declartaion



class DrawButton extends JComponent
  implements MouseListener
  {
  /**
   * Index 0 is the resting image, 1 the hover image and 2 the pressed image; sts selects among
   * them.
   */
  private Image[] image = new Image[3];  

  public String szCmd;

  private int     sts;
  private int     tx,ty;
  private ImageIcon ic;
  private JLabel  jl;
  private boolean bClick=false;


  /////////////////////////
  //    Exec Button Constructor  

  public  DrawButton(JLabel cp,String ptn,LayOutRec lo)
    {

    // setting Label Image
    image[0] = getToolkit().getImage(ptn+lo.szImg1);
    image[1] = getToolkit().getImage(ptn+lo.szImg2);
    image[2] = getToolkit().getImage(ptn+lo.szImg3);

    // setting Tips control
    jl = null;
    // The tip label is built only when a tip image is named, so every handler that touches jl
    // checks it for null first.
    if (lo.szTip!=null)
      {
      ic = new ImageIcon(ptn + lo.szTip);
      jl = new JLabel( ic );
      tx = lo.tx;
      ty = lo.ty;
      jl.setSize(ic.getIconWidth(),ic.getIconHeight());
      jl.setOpaque(false);
      cp.add(jl);
      jl.setVisible(false);
      }

    // setting Status
    sts       = 0;


    // get mouse Event
    addMouseListener(this);
    setOpaque(true);

    // set drawing items location
    setBounds(lo.x-3,lo.y,lo.w,lo.h);
    }

  public  DrawButton(String ptn,LayOutRec lo)
    {

    // setting Label Image
    image[0] = getToolkit().getImage(ptn+lo.szImg1);
    image[1] = getToolkit().getImage(ptn+lo.szImg2);
    image[2] = getToolkit().getImage(ptn+lo.szImg3);

    // setting Tips control
    jl = null;
  
    // setting Status
    sts       = 0;


    // get mouse Event
    addMouseListener(this);
    setOpaque(true);

    // set drawing items location
    setBounds(lo.x-3,lo.y,lo.w,lo.h);
    }


  public void setActionCommand(String cmd)
    {
    szCmd = cmd;
    }

  ///////////////////////////////
  //    Drawing Button Picture

  public void paint(Graphics g)
    {
    setOpaque(false);
    MediaTracker mt=new MediaTracker(this);
    // Waiting on the tracker makes sure the selected image is fully loaded before it is drawn; if
    // the wait is interrupted, nothing is drawn.
    mt.addImage(image[sts],0);
    try {
      mt.waitForID(0);
        }
    catch (InterruptedException e){
      return;
      }
    g.drawImage(image[sts],0,0,this);
    }

  public void mouseClicked(MouseEvent m)
    {
    bClick = true;
    }


  public void mouseReleased(MouseEvent m)
    {
    // Enter sets 1 and press sets 2, so a release counts as a click only after the pointer entered
    // or pressed here; the state then goes back to resting.
    if (sts==2 || sts==1)
      bClick = true;
    else
      bClick = false;
    sts = 0;
    paint(getGraphics());
    }
    
  public boolean  isClicked()
    {
    return (bClick);
    }

  public void mouseEntered(MouseEvent m)
    {
    bClick = false;
    if (jl != null)
      {
      // The tip appears 3 pixels left of and 22 pixels above its configured point, matching the
      // 3-pixel left shift of the button bounds.
      jl.setLocation( tx-3,ty-22);
      jl.setVisible(true);
      }
    sts = 1;
    paint(getGraphics());
    }


  public void mousePressed(MouseEvent m)
    {
    sts = 2;
    paint(getGraphics());
    }

  public void mouseExited(MouseEvent m)
    {
    if (jl != null)
      jl.setVisible(false);

    sts = 0;
    paint(getGraphics());
    }
  }

/////////////////////////////////////
// DrawButton Class Object Ends here
