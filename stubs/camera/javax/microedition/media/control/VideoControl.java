/*
 * Stands in for the phone's camera (JSR-135), which this machine lacks: the
 * camera "sees" the picture file named by the system property camera.image.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public class VideoControl implements Control {
    
    public static final int USE_DIRECT_VIDEO = 1;
    
    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }
    
    public void setDisplayFullScreen(boolean fullScreenMode) {
    }
    
    public void setVisible(boolean visible) {
    }
    
    public byte[] getSnapshot(String imageType) throws MediaException {
        String file = System.getProperty("camera.image");
        if (file == null) throw new MediaException("No camera picture: camera.image is not set");
        try {
            return Files.readAllBytes(Paths.get(file));
        } catch (IOException e) {
            throw new MediaException("No camera picture: " + e);
        }
    }
}
