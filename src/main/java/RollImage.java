/*
 * Undecorated window that shows an image centred on the screen, starting at the given size. When
 * the image has fully loaded, it resizes to the image's real size. Releasing the mouse closes it
 * and calls the parent's TimerSub(null).
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class RollImage extends Window implements MouseListener  {
	// コンストラクター
 	public RollImage( Frame frame, Image bk_img, int x, int y ) {
	    super( frame );
	    prepareImage( bk_img, this );
	    // The parent must be a Haccp, or the cast throws ClassCastException.
	    this.frame = (Haccp)frame;
	    addMouseListener( this );
	    this.bk_img = bk_img;
   		Dimension scr = getToolkit().getScreenSize();
   		setLocation( (scr.width-x)/2, (scr.height-y)/2 );
   		setSize( x, y );
 	}

	// イメージ更新
	public boolean imageUpdate( Image img, int flg, int x, int y, int w, int h ) {
		// ALLBITS means the image has fully loaded. Its size then replaces the initial x and y,
		// but the window keeps its first position.
		if( (flg & ALLBITS) == ALLBITS ) {
			setSize( w, h );
	        repaint();
	    }
	    return true;
 	}

	// 描画
 	public void paint( Graphics g ) {
		if( bk_img != null )
			g.drawImage(bk_img,0,0,this);
  	}

	// マウスリリース
 	public void mouseReleased( MouseEvent e ) {
	    setVisible( false );
	    dispose();
		frame.TimerSub( null );
 	}
 	public void mouseEntered ( MouseEvent e ) {}
 	public void mouseExited  ( MouseEvent e ) {}
 	public void mousePressed ( MouseEvent e ) {}
 	public void mouseClicked ( MouseEvent e ) {}
    // 親画面
    private Haccp	frame;
 	// 画像
 	private Image	bk_img;
 	private int		sx;
 	private int		sy;
}
