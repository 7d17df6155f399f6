/*
 * Implements an image button drawn entirely in paint. Mouse presses and hovering set two flags,
 * each change triggers a repaint, and a release while the pointer is still over the button sends a
 * "pressed" action to registered listeners. Painting goes through an off-screen buffer and draws
 * either a sunken frame with the image shifted one pixel or a raised frame with the image in
 * place. On each axis the image sits at imageX or imageY, or is centered when that coordinate is
 * Integer.MIN_VALUE. The panel registers itself as its own mouse listener when it gains a peer and
 * unregisters when it loses it.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class ImgButtonLB extends Panel implements MouseListener, MouseMotionListener
{

  //~ Instance fields --------------------------------------------------------

  public boolean     buttonDown  = false;
  public boolean     buttonOver  = false;
  protected Image    image;
  protected int      imageY  = Integer.MIN_VALUE;  // MIN_VALUE means centered
  protected int      imageX  = Integer.MIN_VALUE;  // MIN_VALUE means centered


  protected ActionListener actionListener;


  private Image      imgOffScr;
  private Graphics   gOffScr ;
  /**
   * Tracks whether the mouse listener is registered, so repeated addNotify calls don't add it
   * twice and removeNotify removes only what was added.
   */
  private boolean    isAdded  = false;

  //~ Constructors -----------------------------------------------------------

  public ImgButtonLB()
  {
    super() ;

    setLayout(null);
    setBackground(java.awt.Color.lightGray);
    setSize(26,36);
  }

  //~ Methods ----------------------------------------------------------------

  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
   * Adds the mouse listener before the peer is created, and only if it is not already registered.
   */
  public synchronized void addNotify()
	{
    if(!isAdded)
    {
      addMouseListener(this) ;
    }
    super.addNotify();
    isAdded = true;
  }

  
  /**
   * Gets the button image
   */
  public Image getButtonImage() {
	return image ;
  }

  public int getImageX()
  {
    return (imageX) ;
  }

  public int getImageY()
  {
    return (imageY) ;
  }

  public void mouseClicked(MouseEvent event)
  {
  }

  public void mouseDragged(MouseEvent event)
  {
  }

  public void mouseEntered(MouseEvent event)
  {
    buttonOver = true ;
    repaint() ;
  }

  public void mouseExited(MouseEvent event)
  {
    buttonOver = false ;
    repaint() ;
  }

  public void mouseMoved(MouseEvent event)
  {
  }

  public void mousePressed(MouseEvent event)
  {
    buttonDown = true ;
    // Pressing also sets buttonOver, so a press that arrives without a preceding enter event still
    // counts as inside.
    buttonOver = true ;
    repaint() ;
  }

  public void mouseReleased(MouseEvent event)
  {
    buttonDown = false ;
    repaint() ;
    // mouseExited clears buttonOver, so dragging off the button before releasing cancels the
    // action; buttonDown is cleared in either case.
    if (buttonOver && actionListener != null)
	{
        actionListener.actionPerformed(new ActionEvent(this, 0, "pressed"));
	}
  }


  synchronized public void paint(Graphics g)
	{
    int x;
    int y;

    // The buffer is built once, at the size the button has on its first paint.
    if (gOffScr == null)
    {
	    imgOffScr = this.createImage(getSize().width, getSize().height);
	    gOffScr = imgOffScr.getGraphics();
		}

  	// The sunken look needs both flags; a press held with the pointer outside the button draws the
  	// raised state.
  	if (buttonDown && buttonOver)
  	{
        gOffScr.setColor(java.awt.Color.lightGray) ;
      	gOffScr.fillRect(0,0,this.getSize().width - 1, this.getSize().height - 1);
      	gOffScr.setColor(java.awt.Color.darkGray);
      	// Two-pixel dark strips along the top and left edges form the inset shadow.
      	gOffScr.fillRect(1,1,this.getSize().width - 2, 2);
      	gOffScr.fillRect(1,1,2,this.getSize().height - 2);
        if (image != null)
        {
            if (imageX == Integer.MIN_VALUE ) {
               // Centering example: a 26-pixel-wide button with a 16-pixel-wide image gives x =
               // (26 - 16) / 2 = 5, and the image is drawn at 6 while pressed.
               x = (getSize().width - image.getWidth(null))/2 ;
            } else {
              x = imageX ;
            }
            if (imageY == Integer.MIN_VALUE ) {
               y = (getSize().height - image.getHeight(null))/2 ;
            } else {
              y = imageY ;
            }
      	    gOffScr.drawImage(image, x+1, y+1, null);
        }
      	gOffScr.setColor(java.awt.Color.black);
      	gOffScr.drawRect(0,0,this.getSize().width - 1, this.getSize().height - 1);
  	}
  	else
  	{
      	gOffScr.setColor(java.awt.Color.lightGray) ;
      	// The raised state fills the full size, while the pressed state fills one pixel less in
      	// each direction and relies on its black outline to cover the rest.
      	gOffScr.fillRect(0,0,this.getSize().width, this.getSize().height);
        if (image != null)
        {
            if (imageX == Integer.MIN_VALUE) {
                x = (getSize().width - image.getWidth(null))/2 ;
            } else {
                x = imageX ;
            }
            if (imageY == Integer.MIN_VALUE) {
                y = (getSize().height - image.getHeight(null))/2 ;
            } else {
                y = imageY ;
            }
      	    gOffScr.drawImage(image, x,   y,   null);
        }
      	gOffScr.draw3DRect(1,1,this.getSize().width - 3, this.getSize().height - 3, true);
      	gOffScr.setColor(java.awt.Color.black);
      	gOffScr.drawRect(0,0,this.getSize().width - 1, this.getSize().height - 1);
  	}
  	
  	// The buffer is copied with no observer, so the copy itself does not ask for further repaints.
  	g.drawImage(imgOffScr, 0, 0, null);
  }

  public void removeActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }
  
    /**
     * Sets the button image
     * @param image
     */
    public void setButtonImage(Image image) {
	// Stores the image without repainting, so it appears on the next paint.
	this.image = image ;
    }
  

  public void setImageLocation(int x, int y)
  {
    imageX = x ;
    imageY = y ;
  }

  public void setImageX(int iX)
  {
    imageX = iX ;
  }

  public void setImageY(int iY)
  {
    imageY = iY ;
  }



  synchronized public void removeNotify()
	{
    if (isAdded)
    {
      removeMouseListener(this) ;
    }
		
    super.removeNotify() ;
    isAdded = false ;
  }

  /**
   * Skips the default background clear before paint, because the buffered frame overwrites the
   * area.
   */
  public void update(Graphics g)
  {
    paint(g) ;
  }
}
