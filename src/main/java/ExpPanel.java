/*
 * Renders newline-separated text with inline markup on screen or across printed pages, and records
 * where linked sections land so a click can be mapped back to their key numbers. paintArea does
 * all the work: paintComponent calls it to draw, and getHeightArea calls it to measure the total
 * height. Each run of paintArea refills jumpAreas, keyNos and jumpCount. <B>, <I> and <A> tags
 * switch bold, italic and underline, while a \S ... \E section is drawn in blue and may carry
 * '#n-n-n' key numbers. getKeyAtPoint reads the areas left by the latest paint, so it finds
 * nothing until one has run.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.JPanel;

class ExpPanel extends JPanel {
    /**
     * Only 100 jump areas and key holders are allocated, so the data may hold at most 100 \S ...
     * \E sections.
     */
    public ExpPanel(String data, String title) {
        this.data = data;
        initComponents();
        jumpCount = 0;
        for (int i=0; i<100; i++) {
            jumpAreas[i] = new Rectangle();
            keyNos[i] = new KeyNo();
        }
        height = 0;
        this.title = title;
    }

    /**
     * The step from one line to the next: the current font size plus MARGIN, the same amount
     * paintArea adds per line or wrap; e.g. a 12-point font gives 20.
     */
    public int getLineHeight() {
        Graphics g = getGraphics();
        int lineHeight = MARGIN + g.getFont().getSize();
        g.dispose();
        return lineHeight;
    }

    /**
     * Measures by running the full layout on the panel's own Graphics, so it also draws and
     * rebuilds the jump areas; the result is the y one line step below the last line.
     */
    public int getHeightArea() {
        Graphics g = getGraphics();
        int y = paintArea(g);
        g.dispose();
        return y;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintArea(g);
    }

    /**
     * Lays out data one character at a time and returns the y one line step below the last line
     * drawn. With a print Graphics, each page overflow disposes g and takes the next page from its
     * PrintJob, and the last page's Graphics is disposed before returning, so the caller must not
     * use it afterwards.
     */
    public int paintArea(Graphics g) {
        StringBuffer           buffer1 = new StringBuffer();
        StringBuffer           buffer2 = new StringBuffer();
        Dimension              dim;
        Font                   defFont;
        Font                   fontBold;
        Font                   fontItalic;
        Font                   fontBoldItalic;
        StringTokenizer        token;
        StringTokenizer        atoiToken;
        int                    i;
        int                    j;
        int                    k;
        int                    m;
        int                    style = 0;
        int                    x;
        int                    y;
        int                    n;
        int                    jumpX;
        int                    jumpY;
        int                    startX = 0;
        int                    startY = 0;

        if (g instanceof PrintGraphics) {
            dim = ((PrintGraphics)g).getPrintJob().getPageDimension();
            // The font size is the page width / COLUMN_NUM, so 61 characters fit on a line.
            Font   fontWork = new Font("ＭＳ 明朝", Font.PLAIN, dim.width/COLUMN_NUM);

            g.setFont(fontWork);
            fontSize = fontWork.getSize();
            // The width is snapped to whole font-size columns plus half a column, and the margins
            // are 7 and 6 font sizes; e.g. a 610-wide page gives 10-point text, width 615, and a
            // frame starting at (70, 60) with the title one font size above it.
            dim.width = fontSize*COLUMN_NUM;
            dim.width = dim.width+fontSize/2;
            startX = fontSize*7;
            startY = fontSize*6;
            g.drawRect(startX, startY, dim.width-startX, dim.height-startY-fontSize*5);
            g.drawString(title, startX, startY-fontSize);
            defFont = g.getFont();
            fontSize = defFont.getSize();
        }
        else {    // DISPLAY
            // On screen, the panel's size and the font the Graphics already carries set the
            // layout, with no frame offset.
            dim = this.getSize();
            defFont = g.getFont();
            fontSize = defFont.getSize();
        }
        fontBold = new Font("ＭＳ 明朝", Font.BOLD, fontSize);
        fontItalic = new Font("ＭＳ 明朝", Font.ITALIC, fontSize);
        fontBoldItalic = new Font("ＭＳ 明朝", Font.BOLD+Font.ITALIC, fontSize);

        token = new StringTokenizer(data, "\n");
        // y is a text baseline: the first sits one font size plus half a margin below the top of
        // the frame.
        y = fontSize+MARGIN/2;
        y += startY;
        j = 0;
        // style is not reset between lines, so a tag left open carries over to later lines; j
        // counts jump sections across the whole text.
        while (token.hasMoreTokens()) {
            // A jumpX of 0 means the current section has not placed its first character yet; x
            // always starts at fontSize/2 plus startX, which is positive for fonts of 2 points or
            // more.
            jumpX = 0;
            jumpY = 0;
            x = fontSize/2;
            x += startX;
            buffer1.setLength(0);
            buffer2.setLength(0);

            buffer1.append(token.nextToken());
            n = buffer1.length();
            for (i=0; i<n; i++) {
                // A matched tag sets or clears one style bit (1 bold, 2 italic, 4 underline) and
                // moves i to the tag's last character, so the loop's own increment lands just past
                // it; e.g. "<B>" adds 2, then 1.
                if (buffer1.toString().substring(i).startsWith("<B>")) {
                    style = style | 0x01;
                    i = i + 2;
                } else if (buffer1.toString().substring(i).startsWith("</B>")) {
                    style &= ~0x01;
                    i = i + 3;
                } else if (buffer1.toString().substring(i).startsWith("<I>")) {
                    style = style | 0x02;
                    i = i + 2;
                } else if (buffer1.toString().substring(i).startsWith("</I>")) {
                    style &= ~0x02;
                    i = i + 3;
                } else if (buffer1.toString().substring(i).startsWith("<A>")) {
                    style = style | 0x04;
                    i = i + 2;
                } else if (buffer1.toString().substring(i).startsWith("</A>")) {
                    style &= ~0x04;
                    i = i + 3;
                } else {
                    // \S opens a jump section: k scans ahead, drawing its text in blue until \E,
                    // and on \E i is moved to the 'E' so scanning resumes after it.
                    if (
                        i<n-1 && buffer1.charAt(i) == '\\' && buffer1.charAt(i+1) == 'S'
                       ) {
                        for (k=(i+2); k<n; k++) {
                            if (
                                k<n-1 && buffer1.charAt(k) == '\\' && buffer1.charAt(k+1) == 'E'
                               ) {
                                // The Rectangle holds two points rather than a box: x,y are the
                                // left and top of the section's first character, and width,height
                                // are the x just after its last character and that line's
                                // baseline.
                                jumpAreas[j].x = jumpX;
                                jumpAreas[j].y = jumpY-(fontSize+MARGIN);
                                jumpAreas[j].width  = x;
                                jumpAreas[j].height = y;
                                j++;
                                jumpX = 0;
                                i = k+1;
                                break;
                            }
                            else if (buffer1.charAt(k) == '#') {
                                for (m=k+1; m<n; m++) {
                                    if (
                                        m<n-1 && buffer1.charAt(m) == '\\' && buffer1.charAt(m+1) == 'E'
                                       )
                                    {
                                        k = m-1;
                                        break;
                                    }
                                    else {
                                        buffer2.append(buffer1.charAt(m));
                                    }
                                }
                                // key numbers are written as "n-n-n"
                                atoiToken = new StringTokenizer(buffer2.toString(), "-");
                                // Each dash-separated number fills the next keys slot of the
                                // current section, starting at slot 0; a non-numeric part makes
                                // parseInt throw.
                                m = 0;
                                while (atoiToken.hasMoreTokens()) {
                                    keyNos[j].keys[m] = Integer.parseInt(atoiToken.nextToken());
                                    m++;
                                }
                                buffer2.setLength(0);
                            }
                            else {
                                // Wraps before drawing when the character would end within one
                                // font size of the right edge; e.g. at width 615 with 10-point
                                // text, a character ending at 605 or beyond moves to the next
                                // line.
                                if ( x+g.getFontMetrics().charWidth(buffer1.charAt(k)) >= dim.width-fontSize) {
                                    y = y + fontSize + MARGIN;
                                    x = fontSize/2;
                                    x += startX;
                                }
                                // The page breaks once the baseline is within five font sizes of
                                // the page bottom, which is where the drawn frame ends.
                                if ( g instanceof PrintGraphics && y >= dim.height-fontSize*5) {
                                    // A new page takes a fresh Graphics, so the frame, default
                                    // font and title are drawn again on it. The finished page's
                                    // Graphics is disposed first.
                                    PrintJob job = ((PrintGraphics)g).getPrintJob();
                                    g.dispose();
                                    g = job.getGraphics();
                                    y = fontSize+MARGIN/2;
                                    y += startY;
                                    g.drawRect(startX, startY, dim.width-startX, dim.height-startY-fontSize*5);
                                    g.setFont(defFont);
                                    g.drawString(title, startX, startY-fontSize);
                                }
                                // The first drawn character of a section fixes its start point,
                                // even if wrapping has already moved it to a new line.
                                if (jumpX == 0) {
                                    jumpX = x;
                                    jumpY = y;
                                }
                                buffer2.append(buffer1.charAt(k));
                                g.setColor(Color.blue);
                                g.drawString(buffer2.toString(), x, y);
                                x = x + g.getFontMetrics().charWidth(buffer1.charAt(k));
                                buffer2.setLength(0);
                            }
                        }
                    }
                    else {
                        // Plain text wraps and breaks pages under the same rules as the blue
                        // section text.
                        if ( x+g.getFontMetrics().charWidth(buffer1.charAt(i)) >= dim.width-fontSize) {
                            y = y + fontSize + MARGIN;
                            x = fontSize/2;
                            x += startX;
                        }
                        if ( g instanceof PrintGraphics && y >= dim.height-fontSize*5) {
                            PrintJob job = ((PrintGraphics)g).getPrintJob();
                            g.dispose();
                            g = job.getGraphics();
                            y = fontSize+MARGIN/2;
                            y += startY;
                            g.drawRect(startX, startY, dim.width-startX, dim.height-startY-fontSize*5);
                            g.setFont(defFont);
                            g.drawString(title, startX, startY-fontSize);
                        }
                        buffer2.append(buffer1.charAt(i));
                        g.setColor(Color.black);
                        // Bold plus italic needs the combined font; otherwise at most one of the
                        // next two tests can match.
                        if ((style & (0x01 | 0x02)) == (0x01 | 0x02)) {
                            g.setFont(fontBoldItalic);
					    }
					    else {
                            if ((style & 0x01) == 0x01) {
                                g.setFont(fontBold);
                            }
                            if ((style & 0x02) == 0x02) {
                                g.setFont(fontItalic);
                            }
                        }
                        g.drawString(buffer2.toString(), x, y);
                        // The <A> underline runs MARGIN/4 (2) pixels below the baseline, across
                        // this character's width only.
                        if ((style & 0x04) == 0x04) {
                            g.drawLine(x, y+MARGIN/4, x+g.getFontMetrics().charWidth(buffer1.charAt(i)), y+MARGIN/4);
                        }
                        x = x + g.getFontMetrics().charWidth(buffer1.charAt(i));
                        // The default font is restored after every character, so the next width
                        // check and any unstyled character use it.
                        g.setFont(defFont);
                        buffer2.setLength(0);
                    }
                }
            }
            // for次は、改行
            y = y + fontSize + MARGIN;
        }
        jumpCount = j;
        if (g instanceof PrintGraphics) {
            g.dispose();
		}
        return y;
    }

    /**
     * Returns the keys of the first section whose text covers the point, or null. The point must
     * lie between the section's top and its last baseline; on the first line it must be right of
     * the start x, on the last line left of the end x. E.g. font 12, start (50, top 80), end (200,
     * baseline 140): (30, 90) misses, (30, 110) hits.
     */
    public KeyNo getKeyAtPoint(int x, int y) {
        int i;
        if (fontSize == 0) {
            return null;
        }
        for (i=0; i<jumpCount; i++) {
            if  (
                    y >= jumpAreas[i].y
                    &&
                    y <= jumpAreas[i].height
                    &&
                    (y > jumpAreas[i].y+fontSize+MARGIN || x >= jumpAreas[i].x)
                    &&
                    (y <= jumpAreas[i].height-fontSize-MARGIN || x <= jumpAreas[i].width)
                 )
            {

                return keyNos[i];
            }
        }
        return null;
    }

    /**
     * Null layout: the panel places no child components and only paints.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        setLayout(null);

    }//GEN-END:initComponents

    /**
     * Pixels added to the font size for each line step.
     */
    static int    MARGIN = 8;
    static int    COLUMN_NUM = 61;
    private String   data;
    /**
     * Indexed by section number in text order, like keyNos; only the first jumpCount entries
     * belong to the latest paint.
     */
    private Rectangle[] jumpAreas   = new Rectangle[100];
    private KeyNo[]  keyNos  = new KeyNo[100];
    /**
     * Base font size of the latest paint; it stays 0 until one runs, which makes getKeyAtPoint
     * return null.
     */
    private int      fontSize;
    private int      jumpCount;
    private int      height;
    private String   title;
}
