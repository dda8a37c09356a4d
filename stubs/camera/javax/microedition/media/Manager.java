/*
 * Stands in for the phone's camera (JSR-135), which this machine lacks:
 * createPlayer("capture://video") gives a camera Player whose VideoControl
 * takes its snapshots from the picture file named by camera.image.
 */
package javax.microedition.media;

import java.io.IOException;

import javax.microedition.media.control.VideoControl;

public final class Manager {
    
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://video".equals(locator)) throw new MediaException("Not supported: " + locator);
        return new CameraPlayer();
    }
    
    private static final class CameraPlayer implements Player {
        private final VideoControl videoControl = new VideoControl();
        private int state = UNREALIZED;
        
        public Control[] getControls() { return new Control[] { videoControl }; }
        public Control getControl(String controlType) {
            return controlType.endsWith("VideoControl") ? videoControl : null;
        }
        /**
         * The state changes here without the checks of a real Player, which throws
         * IllegalStateException once it is closed.
         */
        public void realize() { state = REALIZED; }
        public void prefetch() { state = PREFETCHED; }
        public void start() { state = STARTED; }
        public void stop() { state = PREFETCHED; }
        public void deallocate() { state = REALIZED; }
        public void close() { state = CLOSED; }
        public long setMediaTime(long now) { return 0; }
        public long getMediaTime() { return TIME_UNKNOWN; }
        public int getState() { return state; }
        public long getDuration() { return TIME_UNKNOWN; }
        public String getContentType() { return "video/x-capture"; }
        public void setLoopCount(int count) { }
        /**
         * Listeners are dropped and never get events, unlike a real Player.
         */
        public void addPlayerListener(PlayerListener playerListener) { }
        public void removePlayerListener(PlayerListener playerListener) { }
    }
}
