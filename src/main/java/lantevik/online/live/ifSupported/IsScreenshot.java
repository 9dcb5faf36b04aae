/*
 * When Setting.isScreenshot is on, marks the activity's window secure, so the system blocks
 * screenshots and showing it on non-secure displays.
 */
package lantevik.online.live.ifSupported;

import android.app.Activity;
import android.view.WindowManager;

import lantevik.online.live.utils.Setting;

public class IsScreenshot {

    public static void ifSupported(Activity activity) {
        if (Setting.isScreenshot) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
