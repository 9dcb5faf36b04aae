/*
 * Switches an activity's whole window to right-to-left layout when Setting.isRTL is on; otherwise
 * the direction is left untouched.
 */
package lantevik.online.live.ifSupported;

import android.app.Activity;
import android.view.View;

import lantevik.online.live.utils.Setting;

public class IsRTL {

    public static void ifSupported(Activity activity) {
        if (Setting.isRTL) {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
