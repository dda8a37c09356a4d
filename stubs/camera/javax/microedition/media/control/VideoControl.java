/*
 * Stands in for the phone's camera (JSR-135), which this machine lacks: the
 * camera "sees" the picture file named by the system property camera.image.
 */
package javax.microedition.media.control;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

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
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new MediaException("No camera picture: " + e.getMessage());
        }
    }
}
