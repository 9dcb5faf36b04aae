/*
 * When Setting.isStatusBar is on, sets the activity's window to full-screen, which hides the
 * status bar; otherwise the window is unchanged.
 */
package lantevik.online.live.ifSupported;

import android.app.Activity;
import android.view.WindowManager;

import lantevik.online.live.utils.Setting;

public class IsStatusBar {

    public static void ifSupported(Activity activity) {
        if (Setting.isStatusBar) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
