/*
 * Holder for event types. FullScreen carries one flag for full-screen mode, which is false until
 * set.
 */
package lantevik.online.live.utils;

public class Events {

    public static class FullScreen {
        private boolean fullScreen;

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }
    }
}
