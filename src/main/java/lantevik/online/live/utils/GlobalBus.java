/*
 * Returns EventBus's default instance, one bus shared across the app.
 */
package lantevik.online.live.utils;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
