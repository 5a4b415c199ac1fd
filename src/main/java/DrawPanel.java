/*
 * Loads a tagged text file describing a report and paints it as boxed text blocks followed by
 * numbered figures, both on screen and across printed pages. The constructor parses the file into
 * a free-text slot 0, numbered heading and body slots, an image list, and URL and PubMed lines.
 * paintArea lays all of this out from the current offset, scale and font, calling drawText for
 * each wrapped, boxed block. paintArea rewrites the shared cell size cx and cy, and when printing
 * also sx, sy and py_ofs, so printDoc drives it page by page while bPrt keeps screen repaints out
 * in between.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JPanel;

class DrawPanel extends JPanel
{
    /** Creates new form DrawPanel */
    public DrawPanel(String  csv_name,String img_ptn) {
        dScale = 100.0;
        cx = FONT_SIZE;
        cy = FONT_SIZE+MARGIN;
        sx = 0;
        sy = 0;
        ft = new Font("ＭＳ 明朝",Font.PLAIN,FONT_SIZE);
        setOpaque(true);
        initComponents();
        String sBf1="";
        int kk=0;
        PUB = "";
        nList = 0;
        bEnable = false;
        // The whole file is read at once and decoded with the platform default charset; splitting
        // on both \r and \n drops blank lines.
        try{
          File csvFile = new File( csv_name );
          FileInputStream fs = new FileInputStream( csvFile );
          byte[] csvBytes = new byte[(int)csvFile.length()];
          int len = fs.read(csvBytes);
          // kk starts at 0, so lines before the first <ITEM tag collect into slot 0.
          Texts[kk]="";
          StringTokenizer sLine=new StringTokenizer( new String( csvBytes,0,len ),"\r\n");
          int nTag = 0;
          while( sLine.hasMoreTokens() )
            {
            sBf1 = sLine.nextToken();
            if (sBf1.startsWith("<LIST"))
              {
              // A <LIST line takes the following line as an image file name relative to img_ptn;
              // prepareImage starts loading it right away.
              if (sLine.hasMoreTokens() == false)
                break;
              sBf1 = sLine.nextToken();
              // Images past the MAX_TEXT slots are skipped.
              if (nList >= MAX_TEXT)
                continue;
              image[nList] = getToolkit().getImage(img_ptn+sBf1);
              prepareImage(image[nList],this);
              nList++;

              continue;
              }
            if (sBf1.startsWith("<ITEM"))
              {
              int iee = sBf1.indexOf(">");
              if (iee==-1)
                continue;
              // The number between "<ITEM" and ">" picks the slot, e.g. "<ITEM3>Title" gives slot
              // 3 with heading "Title". A number outside 1..MAX_TEXT-1, or no number, sends the
              // following lines to slot 0.
              try {
                kk = Integer.parseInt(sBf1.substring(5,iee));
                }
              catch (NumberFormatException e) {
                kk = 0;
                }
              if (kk<1 || kk >=MAX_TEXT)
                {
                kk = 0;
                continue;
                }
              Texts[kk] = "";
              // Slots 1 to 6 get fixed headings, each starting with a blank line; any text after
              // '>' replaces the heading.
              switch (kk)
                {
                case 1 :
                  Items[kk] = "  \n検体名";
                  break;
                case 2 :
                  Items[kk] = "  \n調査の目的";
                  break;
                case 3 :
                  Items[kk] = "  \nサンプルサイズ\n及び採集方法";
                  break;
                case 4 :
                  Items[kk] = "  \n調査対象微生物";
                  break;
                case 5 :
                  Items[kk] = "  \n検査法\n増菌の有無\n培地";
                  break;
                case 6 :
                  Items[kk] = "  \n結果\n汚染実態\n汚染菌の性状\n防除対策等";
                  break;
                default:
                  Items[kk] = "";
                  break;
                }
              if (sBf1.length()>iee+1)
                {
                Items[kk] = sBf1.substring(iee+1);
                // Each two-character sequence of backslash and n in the heading becomes a real
                // line break, so "A\nB" written in the file gives two heading lines.
                for(;;)
                  {
                  int ex = Items[kk].indexOf("\\n");
                  if (ex == -1)
                    break;
                  Items[kk] = Items[kk].substring(0,ex)+"\n"+Items[kk].substring(ex+2);
                  }
                }
              // A new item sends the following lines back to body text, ending any URL or PubMed
              // section.
              nTag = 0;
              continue;
              }
            if (sBf1.startsWith("<URL>") )
              {
              nTag = 1;
              URL = "";
              continue;
              }
            if (sBf1.startsWith("<PUBMED>") )
              {
              nTag = 2;
              PUB = "";
              continue;
              }
            // Body lines accumulate, each with a trailing newline; URL and PubMed keep only the
            // last line read after their tag.
            if (nTag == 0)
              Texts[kk] = Texts[kk].concat(sBf1)+"\n";
            else if  (nTag == 1)
              URL = sBf1;
            else 
              PUB = sBf1;
            bEnable = true;
            }

          fs.close();
          }
        catch( IOException e ) {
          // On a read error, whatever was parsed so far is kept; bEnable stays false if no content
          // line was reached.
          System.out.println( "ERR "+e.getMessage() );
          }
        bsw = 0;
    
    }

  /**
   * Draws str one character at a time inside a box mx cells wide at x,y, so the inline tags <B>,
   * <I> and <A> can switch bold, italic and underline mid-line. The tags themselves are not drawn,
   * and their state carries over to later lines. Returns the number of lines used, never fewer
   * than m_min.
   */
  private int drawText(Graphics g,String str,int x,int y,int mx,int m_min)
    {
    StringBuffer sTmp = new StringBuffer();
    StringBuffer sAll = new StringBuffer();
    Rectangle    rx;
    Rectangle    r0 = g.getClipBounds();
   


    if (str == null) return (0);
    StringTokenizer st = new StringTokenizer(str,"\n");
    // On a printer r0 is cleared, so the final clip test always passes and the box is drawn.
    if ( g instanceof PrintGraphics)
      r0 = null;

    int iy = y+cy;
    int nLine = 0;
    int  mmsw = 0;
    while( st.hasMoreTokens() )
      {
      int ix = cx/2+x;
      sAll.setLength(0);
      sTmp.setLength(0);
      sAll.append( st.nextToken() );
      int maxLen = sAll.length();
      for (int ij=0;ij<maxLen;ij++)
        {
        if (sAll.toString().substring(ij).startsWith("<B>"))
          {
          mmsw |= 1;
          ij += 2;
          continue;
          }
        if (sAll.toString().substring(ij).startsWith("</B>"))
          {
          mmsw &= ~1;
          ij += 3;
          continue;
          }
        if (sAll.toString().substring(ij).startsWith("<I>"))
          {
          mmsw |= 2;
          ij += 2;
          continue;
          }
        if (sAll.toString().substring(ij).startsWith("</I>"))
          {
          mmsw &= ~2;
          ij += 3;
          continue;
          }
        if (sAll.toString().substring(ij).startsWith("<A>"))
          {
          mmsw |= 4;
          ij += 2;
          continue;
          }
        if (sAll.toString().substring(ij).startsWith("</A>"))
          {
          mmsw &= ~4;
          ij += 3;
          continue;
          }
        // A line wraps when the next character would reach (mx-1)*cx pixels past the text start;
        // with mx 51 and cx 18 that limit is 900 pixels.
        if (ix + g.getFontMetrics().charWidth(sAll.charAt(ij))-x-cx/2 >= cx*mx-cx)
          {
          iy += cy;
          ix = cx/2+x;
          ++nLine;
          }
        sTmp.append(sAll.charAt(ij));
        rx = new Rectangle(ix,iy,g.getFontMetrics().charWidth(sAll.charAt(ij)),cy);
        
        Font m_f = g.getFont();
        // Both bits give bold italic; otherwise bit 1 gives bold and bit 2 gives italic.
        if ((mmsw & 3)==3)
          g.setFont( af );
        else
          {
          if ((mmsw & 1)==1)
            g.setFont( nf );
          if ((mmsw & 2)==2)
            g.setFont( tf );
          }
        
        if ( g instanceof PrintGraphics)
          g.drawString(sTmp.toString(),ix,iy-MARGIN/4);
        else
          g.drawString(sTmp.toString(),ix,iy-MARGIN/2);
        if ((mmsw & 4)==4)
          g.drawLine(ix,iy-MARGIN/4,ix+g.getFontMetrics().charWidth(sAll.charAt(ij)),iy-MARGIN/4);
        // The caller's font is restored before the advance is measured, so widths always come from
        // the base font.
        g.setFont(m_f);
        ix += g.getFontMetrics().charWidth(sAll.charAt(ij));
        sTmp.setLength(0);
        }

      iy +=  cy;
      nLine++;
      }

    // Padding to m_min lets a heading box and its body box share one height.
    if (m_min>nLine)
      nLine = m_min;
    rx = new Rectangle(x,y,cx*mx,cy*nLine);
    if (r0==null || r0.intersects(rx))
      {
      g.drawRect(x,y,cx*mx,cy*nLine);
      }

    return (nLine);
    }
  
  
  public void setOffset(int xx,int yy)
    {
    sx = xx;
    sy = yy;
    }
  
  /**
   * Only 10 to 300 percent is accepted. The cell width follows the scale, e.g. 150 gives
   * floor(18*1.5) = 27, and cy is recomputed from it at the next screen paint.
   */
  public void setScale(double ss)
    {
    if (ss<10.0) return;
    if (ss>300.0) return;
    dScale = ss;

    cx = (int)Math.floor(FONT_SIZE*dScale/100.0);
    ft = new Font("ＭＳ 明朝",Font.PLAIN,cx);
    
    }

  /**
   * m is a 1-based figure number. Anything outside 1..nList returns 0, and so does a figure not
   * yet painted on screen.
   */
  public int getPos(int m)
    {
    if (m>nList)
      return (0);
    if (m < 1)
      return (0);
    return (pos[m-1]);
    }

  public String getURL()
    {
    return (URL);
    }
  
  public String getPUB()
    {
    return (PUB);
    }

  /**
   * Measures the content height by running a full paint on the panel's own graphics and returning
   * the bottom y reached.
   */
  public int getHeightArea()
    {
    Graphics g = getGraphics();
    int py = paintArea(g);
    g.dispose();
    return (py);
    }
  
  /**
   * Gives 51 text cells plus one cell on each side, e.g. 954 pixels at cx 18.
   */
  public int getWidthArea()
    {
    return ((51+2)*cx);
    }

  public void paintComponent(Graphics g) 
    {
    super.paintComponent(g);
    paintArea(g);
    }

  public void print(Graphics g)
    {
    paintArea(g);
    System.out.println("call print");
    }

  public void printAll(Graphics g)
    {
    paintArea(g);
    System.out.println("call printAll");
    }

  /**
   * Pages are painted until the job yields no more graphics or paintArea reports nothing left
   * below the page.
   */
  public void printDoc(PrintJob pj)
    {
    
    bPrt = true;
    // Printing starts at the top.
    py_ofs = 0;
    for (;;)
      {
      Graphics g = pj.getGraphics();
      if (g==null) break;
      int iPy = paintArea(g);
      g.dispose();
      if (iPy <= 0) break;
      }
    bPrt = false;
    }


  /**
   * Returns the y just below the last figure, measured on the current page when printing. Returns
   * 0 when there is no content or the image wait is interrupted.
   */
  public int paintArea(Graphics g)
    {
    int msx = sx;
    int msy = sy;
    Dimension rx;
    int mx = 51;

    rx = null;
    if ( g instanceof PrintGraphics)
      {
      // The printer font size is the page width divided into 58 cells, e.g. 612 wide gives 10; the
      // margins are then 5 cells at the left and 4 at the top.
      rx =((PrintGraphics)g).getPrintJob().getPageDimension();
      System.out.println("print"+rx.width+"x"+rx.height);
      Font m_ft = new Font("ＭＳ 明朝",Font.PLAIN,rx.width/(mx+7));
      g.setFont(m_ft);
      cx = m_ft.getSize();
      sx = cx*5;
      sy = cx*4;
      // The clip band is rx.height-10*cx tall, the same amount py_ofs advances per page.
      g.setClip(sx,sy,rx.width-sx,rx.height-10*cx);
      // Scaled copies are made once, on the first page, at the full text width with the height
      // kept in proportion.
      if (py_ofs == 0)
      for (int ix = 0; ix<nList ;ix++)
        pimg[ix] = image[ix].getScaledInstance(mx*cx,-1,Image.SCALE_SMOOTH);
      cy = cx+MARGIN/2;
      }
    else if (bPrt )
      return (0);
    else
      {
      g.setFont(ft);
      cx = ft.getSize();
      rx = getSize();
      g.drawRect(0,0,rx.width-1,rx.height-1);
      py_ofs = 0;
      cy = cx+MARGIN;
      }

    nf = new Font("ＭＳ 明朝",Font.BOLD,cx);
    tf = new Font("ＭＳ 明朝",Font.ITALIC,cx);
    af = new Font("ＭＳ 明朝",Font.BOLD+Font.ITALIC,cx);
    
    // With no content only the fonts and cell size change; sx and sy are put back, since the print
    // branch may have moved them.
    if (bEnable == false)
      {
      sx = msx;
      sy = msy;
      return (0);
      }
    
    int ix = 1;
    int iy = 1;
    int iNy = 0;
    int nx = sx+ix*cx;
    int ny = sy+iy*cy-py_ofs;
    // Slot 0 spans the full width with at least two lines. For each heading slot the body is drawn
    // first at column 11, 41 cells wide, with at least three lines. Its line count then becomes
    // the minimum for the 10-cell heading box at column 1, so iy advances by the taller of the
    // two.
    iy += drawText(g,Texts[0],nx,ny,mx,2);
    int tt1 = 11;
    for (int ijk=1;ijk<MAX_TEXT;ijk++)
      {
      if (Items[ijk] == null)
        continue;
      nx = sx+tt1*cx;
      ny = sy+iy*cy-py_ofs;
      iNy = drawText(g,Texts[ijk],nx,ny,mx-10,3);

      ix = 1;
      nx = sx+ix*cx;
      ny = sy+iy*cy-py_ofs;
      iy += drawText(g,Items[ijk],nx,ny,10,iNy);
      }
    
    ++iy;
    nx = sx+ix*cx;
    ny = sy+iy*cy-py_ofs;
    int px = sx+ix*cx;
    int py = ny;

    Rectangle    r2;
    Rectangle    r0 = g.getClipBounds();

    MediaTracker mt;

    if (nList > 0 )
      {
      mt=new MediaTracker(this);
      // Screen images are registered at their scaled size, so the tracker prepares them at that
      // size before they are drawn.
      if ( g instanceof PrintGraphics)
        {
        for (ix=0;ix<nList;ix++)
          mt.addImage(pimg[ix],ix);
        }
      else
        {
        int iw = 0;
        int ih = 0;
        for (ix=0;ix<nList;ix++)
          {
          iw = (int)(image[ix].getWidth(this)*dScale/100.0);
          ih = (int)(image[ix].getHeight(this)*dScale/100.0);          
          mt.addImage(image[ix],ix,iw,ih);
          }
        }
      try {
        mt.waitForAll();
        }
      catch (InterruptedException e){
        sx = msx;
        sy = msy;
        return (0);
        }
      // Each figure takes a label line with its number, half a line, the image and a trailing
      // line. On screen paints the label's offset from sy is stored in pos for getPos.
      for (ix = 0;ix<nList;ix++)
        {
        if ( (g instanceof PrintGraphics)==false )
          pos[ix] = py-sy;
        py += cy;
        r2 = new Rectangle(px,py,cx*4,cx);
        g.drawString("図"+(ix+1),px,py);
        py += cy/2;
          
        if ( g instanceof PrintGraphics)
          {
          int ih = pimg[ix].getHeight(this);
          int iw = pimg[ix].getWidth(this);
          r2 = new Rectangle(px,py,iw,ih);
          // An image outside the current page's clip is skipped but still advances py, so later
          // pages keep their positions.
          if (r0==null || r0.intersects(r2) )
            g.drawImage(pimg[ix],px,py,this);
          py += ih;
          System.out.println("i = "+ix+" h = "+ih);
          }
        else
          {
          g.drawImage(image[ix],px,py,
                      (int)(image[ix].getWidth(this)*dScale/100.0),
                      (int)(image[ix].getHeight(this)*dScale/100.0),
                      this);
          py += image[ix].getHeight(this)*dScale/100.0;
          }
        py += cy;        
        }
      }

    if ( g instanceof PrintGraphics)
      {
      // Advancing py_ofs by one page band shifts the next page's content up. The returned py is
      // what remains below this page, and printDoc stops once it is not positive.
      py_ofs += rx.height-10*cx;
      py -= rx.height-10*cx;
      System.out.println("py_ofs = "+py_ofs+" py = "+py);
      sx = msx;
      sy = msy;
      }

    return (py);
    }


    private void initComponents() {}


    /**
     * Base font size at 100 percent scale; MARGIN adds line spacing, and MAX_TEXT sets the size of
     * every per-slot array.
     */
    static int FONT_SIZE = 18;
    static int MARGIN = 8;
    static int MAX_TEXT = 10;

    public  int     nList;

    
    private double  dScale;            // Zoom scale Rate
    private int sx,sy;            // offset X,Y
    /**
     * cx is the character cell width, equal to the font size, and cy is the line height; paintArea
     * resets both for each target.
     */
    private  int  cx,cy;
    /**
     * Both arrays are indexed by slot; a null heading marks a slot that paintArea skips.
     */
    private String[] Texts = new String[MAX_TEXT];
    private String[] Items = new String[MAX_TEXT];
    private Image[] image = new Image[MAX_TEXT];
    private Point[] ipos  = new Point[MAX_TEXT];
    private int[] pos = new int[MAX_TEXT];
    private String URL;
    private String PUB;
    private boolean bEnable;
    /**
     * Vertical offset of the current print page within the laid-out content.
     */
    private int py_ofs;

    private  Font  ft;
    private  Font  nf;
    private  Font  tf;
    private  Font  af;
    int     bsw;
    private  Image[] pimg = new Image[MAX_TEXT];    
    /**
     * True while printDoc runs; screen paints return 0 during that time.
     */
    private  boolean bPrt=false;
}
