package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Provides a simple scrreen with text and an icon which can be used to
 * display an application splash screen prior to displaying the first screen
 * to the user.
 *
 * @see javax.microedition.lcdui.Displayable Displayable
 */
public abstract  class  SplashCanvas extends Canvas{
 
    /**
     * Display associated with the applicaiton.
     */
    public Display display;
    
    /**
     * The logo image which is displayed centered on the screen.
     */
    private Image logo;
    
    /**
     * The optional text which is displayed centered on the screen.
     */
    private String text;
    
    /**
     * Default font.
     */
    private Font font = Font.getFont(Font.FONT_STATIC_TEXT);
    
    /**
     * The next screen to be displayed.
     */
    public Displayable nextDisplayable;
    
    /**
     * The Alert to be presented to the user before the next screen.
     */
    private Alert alert;
    
    /**
     * The previous screen.  This value is set when this canvas is entered
     * and displayed again to the user if this screen doesn't define a
     * nextDisplayable.
     */
    private Displayable previousDisplayable;
    
    /**
     * Creates a new SplashCanvas which can be used to present the user with
     * a simple splash screen.
     *
     * @param display
     *          The current device's Display object owned by the invoking
     *          MIDlet.
     *
     * @exception IllegalArgumentException
     *          if the 'display' parameter is null.
     */
    public SplashCanvas(Display display) throws IllegalArgumentException {
        if (display == null) {
            throw new IllegalArgumentException("Display parameter cannot " +
                    "be null.");
        }
        this.display = display;
    }
    
    /**
     * Method to set the splash screen's logo text.  The logo text is
     * centered on the screen.  This method sets the text, then
     * calls the repaint() method to cause the display to be updated.
     *
     * @param text
     *          The splash screen logo text.
     *
     */
    public final void setText(String text) {
        this.text = text;
        this.repaint();
    }
    
    /**
     * Method to set the splash screen's logo image.  The logo image is
     * centered in the display.  This method sets the image, then calls the
     * repaint() method to cause the display to be updated.
     *
     * @param logo
     *          The splash screen logo image.
     *
     */
    public final void setLogo(Image logo) {
        this.logo = logo;
        this.repaint();
    }
    
    /**
     * Repaints the screen.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(display.getColor(Display.COLOR_BACKGROUND));
        graphics.fillRect(0, 0, graphics.getClipWidth(),
                graphics.getClipHeight());
        graphics.setColor(display.getColor(Display.COLOR_FOREGROUND));
        int centerX = graphics.getClipWidth() / 2 +
                graphics.getClipX();
        int centerY = graphics.getClipHeight() / 2 +
                graphics.getClipY();
        if (logo != null) {
            graphics.drawImage(logo, centerX, centerY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        if (text != null) {
            graphics.drawString(text, centerX, centerY,
                    Graphics.HCENTER | Graphics.BASELINE);
        }
    }
    
    /**
     * Called when the size of the display area changes.  This method
     * calls the repain() method.
     *
     * @see javax.microedition.lcdui.Canvas#sizeChanged
     */
    public final void sizeChanged(int w, int h) {
        this.repaint();
    }
    
    /**
     * Shows the next screen, or the previous screen when no next screen
     * is set.
     */
    public final void returnToPrevious() {
        if (nextDisplayable != null) {
            showScreen(display, alert, nextDisplayable);
        } else if (previousDisplayable != null) {
            display.setCurrent(previousDisplayable);
        }
    }
    
    /**
     * Method called to show the appropriate screen.  If present, an alert
     * is displayed to the user first.  Upon the alert timing out, the next
     * screen is displayed.  If an alert is not present, the next screen is
     * displayed.
     *
     * @param display
     *          The current device's Display object owned by the invoking
     *          MIDlet.
     * @param alert
     *          The alert to be presented prior to displaying the next screen.
     * @param next
     *          The next screen to be displayed.
     */
    public static void showScreen(Display display, Alert alert, Displayable next) {
        if (next != null) {
            if (alert != null) {
                display.setCurrent(alert, next);
            } else {
                display.setCurrent(next);
            }
        }
    }
    
    public void showNotify() {
        previousDisplayable = display.getCurrent();
        super.showNotify();
    }
    
}
