/*
 * Connects the screens to a cast device through a menu item and a player. addMediaRouteMenuItem
 * adds a cast item that toggles CastDevice between connected and disconnected and tells the
 * optional listener which way it went. The Player from getPlayer sends media with
 * loadMediaAndPlay. create ignores its activity and returns a new instance each time, while the
 * connection state lives in CastDevice.
 */
package lantevik.online.live.cast;

import android.app.Activity;
import android.view.Menu;

import lantevik.castdevice.CastDevice;
import lantevik.online.live.R;

public class Casty {

    private OnConnectChangeListener listener;
    private final Player player = new Player();

    public interface OnConnectChangeListener {
        void onConnected();
        void onDisconnected();
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    // the mini controller is part of the cast SDK, which is not here
    public Casty withMiniController() {
        return this;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        this.listener = listener;
    }

    public void addMediaRouteMenuItem(Menu menu) {
        menu.add(R.string.cast).setOnMenuItemClickListener(item -> {
            if (CastDevice.isConnected()) {
                CastDevice.disconnect();
                // Without a listener the toggle still happens; nobody is told.
                if (listener != null) {
                    listener.onDisconnected();
                }
            } else {
                CastDevice.connect();
                if (listener != null) {
                    listener.onConnected();
                }
            }
            // Returning true marks the click as handled.
            return true;
        });
    }

    public Player getPlayer() {
        return player;
    }

    public static class Player {
        public void loadMediaAndPlay(MediaData mediaData) {
            CastDevice.load(mediaData.getUrl(), mediaData.getTitle(), mediaData.getContentType());
        }
    }
}
