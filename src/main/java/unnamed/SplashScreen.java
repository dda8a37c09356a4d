package unnamed;

import javax.microedition.lcdui.Display;

/**
 * The application's splash screen: any key press leads on to the next
 * screen.
 */
public final class SplashScreen extends SplashCanvas {
    
    public SplashScreen(Display display) throws IllegalArgumentException {
        super(display);
    }
    
    public final void keyPressed(int keyCode) {
        returnToPrevious();
    }
}
