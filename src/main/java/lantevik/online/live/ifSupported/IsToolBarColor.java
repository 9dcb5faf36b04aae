/*
 * Paints the toolbar and the status bar in the colour from Setting.isColor when toolbar colouring
 * is enabled. On the "home" page it also tints the navigation icon white.
 */
package lantevik.online.live.ifSupported;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import lantevik.online.live.utils.Setting;

public class IsToolBarColor {

    public static void ifSupported(Activity activity, Toolbar toolbar, Window window, ActionBar actionBar, String page) {
        if (Setting.isToolBarColor) {
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a
            // malformed string.
            int color = Color.parseColor(Setting.isColor);
            toolbar.setBackgroundColor(color);
            window.setStatusBarColor(color);
            if (page.equals("home") && toolbar.getNavigationIcon() != null) {
                // mutate gives the icon its own state, so the white tint does not spread to other
                // views sharing the same drawable.
                toolbar.getNavigationIcon().mutate().setTint(Color.WHITE);
            }
        }
    }
}
