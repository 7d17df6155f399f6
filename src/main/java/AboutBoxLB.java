/*
 * Builds an about panel with a read-only text area, an OK button and a web button, all placed at
 * fixed pixel positions. Both buttons feed one inner dispatcher that routes by event source. OK
 * hides the panel and sends an "AboutClose" action to any registered listeners, while the web
 * button opens webURL through the applet's context once setWebURL has supplied both. An optional
 * icon loaded by setImageURL is drawn with a raised double border into an off-screen image, which
 * paint then copies to the screen. A small main method shows the panel inside a frame that exits
 * when closed.
 */
import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class AboutBoxLB extends Panel
{
  //~ Instance fields --------------------------------------------------------

  Button    btnOK     = new Button();
  Button    btnWeb    = new Button();
  /**
   * Rows and columns of 0 leave the size to the explicit bounds set in the constructor, and only a
   * vertical scrollbar is shown.
   */
  TextArea  txtAboutText = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
  protected Image       imgAbout;
  /**
   * Off-screen buffer and its graphics, created together on the first paint and reused afterwards;
   * paint recreates both if either is null.
   */
  protected Image       imgOffScr;
  protected Graphics    g_offScr;
  protected int         imageY;
  protected int         imageX;
  protected URL         imageURL;
  protected URL         webURL;
  /**
   * Applet whose context opens webURL; setWebURL assigns it in the same call that supplies the
   * URL.
   */
  protected Applet      callingApplet;

  /**
   * Chain of listeners built by AWTEventMulticaster; it is null while none is registered, and
   * processEvent checks for that before firing.
   */
  protected ActionListener actionListener;


  //~ Constructors -----------------------------------------------------------

  public AboutBoxLB()
  {
    // With a null layout every child keeps the pixel bounds given below, and the set...Bounds
    // methods can move them later.
    setLayout(null);
    setBackground(Color.lightGray);
    setForeground(Color.black);
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setSize(344,207);
    btnOK.setLabel("OK");
    add(btnOK);
    btnOK.setFont(new Font("SansSerif", Font.BOLD, 12));
    btnOK.setBounds(148,152,48,24);
    add(btnWeb);
    btnWeb.setFont(new Font("SansSerif", Font.PLAIN, 12));
    btnWeb.setBounds(78,183,188,19);
    txtAboutText.setEditable(false);
    txtAboutText.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    add(txtAboutText);
    txtAboutText.setFont(new Font("SansSerif", Font.PLAIN, 12));
    txtAboutText.setBounds(41,6,295,139);

    // One dispatcher serves both buttons and tells them apart by comparing the event source.
    SymAction lSymAction = new SymAction();
    btnOK.addActionListener(lSymAction);
    btnWeb.addActionListener(lSymAction);
  }

  //~ Methods ----------------------------------------------------------------

  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  /**
   * Hides the panel before notifying listeners, so a listener already sees the box as invisible.
   */
  void btnOK_ActionPerformed(ActionEvent event)
  {
    setVisible(false);
    processEvent(event);  
  }

  void btnWeb_ActionPerformed(ActionEvent event)
  {
    if (webURL != null) // show only if the URL has been initialized
    {
      // Relies on callingApplet, which setWebURL assigns together with webURL.
      callingApplet.getAppletContext().showDocument(webURL);
    }
  }


  public int getImageX()
  {
    return (imageX);
  }


  public int getImageY()
  {
    return (imageY);
  }


  public Image getImgAbout()
  {
    return (imgAbout);
  }


  public static void main(String args[])
  {
    (new DriverFrame()).show();
  }


  /**
   * Rebuilds the whole picture in the off-screen buffer and copies it with a single drawImage, so
   * each paint sends one finished frame to the screen.
   */
  public void paint(Graphics g)
  {
    if((g_offScr == null) || (imgOffScr == null))
    {
      // The buffer takes the panel's size at the moment it is created, and later paints reuse it
      // as it is.
      imgOffScr = createImage(getSize().width, getSize().height);
      g_offScr = imgOffScr.getGraphics();
    }

    g_offScr.setColor(Color.lightGray);
    g_offScr.fillRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);
    // Two nested raised 3D rectangles, inset by one and two pixels, give a double bevel, and a
    // black outline then covers the outer edge; at the default 344x207 size the outline runs from
    // (0,0) to (343,206).
    g_offScr.draw3DRect(1, 1, this.getSize().width - 3, this.getSize().height - 3, true);
    g_offScr.draw3DRect(2, 2, this.getSize().width - 5, this.getSize().height - 5, true);
    g_offScr.setColor(Color.black);
    g_offScr.drawRect(0, 0, this.getSize().width - 1, this.getSize().height - 1);

    if(imgAbout != null)
    {
      // The panel acts as this image's observer, so pixels that arrive later trigger a fresh
      // repaint.
      g_offScr.drawImage(imgAbout, imageX, imageY, this);
    }

    g.drawImage(imgOffScr, 0, 0, this);
  }


  /**
   * Causes action to occur, and a "AboutClose" to be passed
   * to the action listener.
   */
  public void processEvent(AWTEvent e)
  {
    // The incoming event is ignored; the ActionEvent that is sent carries id 0 and this panel as
    // its source.
    if(actionListener != null)
    {
      actionListener.actionPerformed(new ActionEvent(this, 0, "AboutClose"));  
    } 
  }


  public void removeActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }


  public void setAboutText(String aboutText)
  {
    txtAboutText.setText(aboutText);
  }


  public void setImageLocation(int x, int y)
  {
    imageX = x;
    imageY = y;
  }


	/**
	 * Set the URL for the icon image.  A value of 'null' clears the current image
	 * from display.
	 * @param iURL
	 * @param x
	 * @param y
	 */
  public void setImageURL(URL iURL, int x, int y)
  {      
  // Flushing releases the old image's cached pixel data before the reference is dropped.
  if (imgAbout != null)
  {
    imgAbout.flush();
  }
    imgAbout = null;
    // The URL and position are stored before loading, so a null URL just clears the icon and still
    // falls through to repaint.
    imageURL = iURL;
    imageX   = x;
    imageY   = y;
    if (imageURL != null)
      {
        // Toolkit.getImage returns at once and loads lazily, so the tracker below is what makes
        // this method block until the pixels are ready.
        imgAbout = getToolkit().getImage(imageURL);

        // Wait until the image has been loaded
        if(imgAbout != null)
        {
          MediaTracker tracker = new MediaTracker(this);
          if (tracker != null)
          {
            try
            {
              tracker.addImage(imgAbout, 0);
              // waitForAll blocks the calling thread until the image finishes or fails; an
              // interruption is swallowed and the method goes on to the error check.
              tracker.waitForAll();
            }
            catch (InterruptedException ie)
            {
            }

            // On a load error the message is printed and the method returns before repaint, with
            // imgAbout still holding the image that failed to load.
            if (tracker.isErrorAny())
            {
              System.err.println("ErrorLoadingImage");
              return;
            }
          }
        }
      }

    repaint() ;
  }


  public void setImageX(int imageX)
  {
    this.imageX = imageX;
  }


  public void setImageY(int imageY)
  {
    this.imageY = imageY;
  }


  /**
   * Replaces the icon without flushing the old one or repainting, so the new one appears on the
   * next paint.
   */
  public void setImgAbout(Image imgAbout)
  {
    this.imgAbout = imgAbout;
  }


  public void setOKBounds(int x, int y, int width, int height)
  {
    btnOK.setBounds(x,y,width,height);
  }


  public void setTextBounds(int x, int y, int width, int height)
  {
    txtAboutText.setBounds(x,y,width,height);
  }
  
  
  public void setWebBounds(int x, int y, int width, int height)
  {
    btnWeb.setBounds(x,y,width,height);
  }


  public void setWebText(String webText)
  {
    btnWeb.setLabel(webText);
  }


  /**
	 * Set the URL for the web site button.
     * @param applet
     * @param wURL
     */
  public void setWebURL(Applet applet, URL wURL)
  {
    callingApplet = applet;
    webURL = wURL;
  }

  /**
	 * Make the web site button visible or invisible (default is visible).
     * @param visibility
     */
  public void setWebVisible(boolean visibility)
  {
    btnWeb.setVisible(visibility);
  }


  /**
   * AWT's default update clears the component before calling paint; calling paint directly lets
   * the buffered frame cover the area in one step.
   */
  public void update(Graphics g)
  {
    paint(g);
  }


  //~ Inner Classes ----------------------------------------------------------

  static class DriverFrame extends Frame {
    public DriverFrame()
    {
      	super();
        addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent event)
          {
            // The frame is disposed to release its native window, and exit then ends the demo
            // process.
            dispose();
            System.exit(0);
          }
        });
        setLayout(null);
        setSize(400,300);
        // Under the frame's null layout the panel keeps the 344x207 size set in its constructor
        // and sits at the frame's origin.
        add(new AboutBoxLB());
    }
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      // Compares the source by identity against the two button fields; events from any other
      // source are ignored.
      if (object == btnOK)
        btnOK_ActionPerformed(event);
      else if (object == btnWeb)
        btnWeb_ActionPerformed(event);
    }
  }
}
