/*
 * Static helpers that read the theme state held in Setting and map the theme number to a title
 * color resource.
 */
package lantevik.online.live.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import lantevik.online.live.R;

public class ApplicationUtil {

    public static Boolean isDarkMode() {
        return Setting.isDarkMode;
    }
    public static int isTheme() {
        return Setting.isDarkModeTheme;
    }

    /**
     * Theme 1 maps to night, 2 to grey and 3 to blue. Zero or any other value falls back to the
     * light title color.
     */
    public static int colorUtils(Context context) {
        if (Setting.isDarkModeTheme == 1){
            return ContextCompat.getColor(context, R.color.titleNight);
        } else if (Setting.isDarkModeTheme == 2){
            return ContextCompat.getColor(context, R.color.titleGrey);
        } else if (Setting.isDarkModeTheme == 3){
            return ContextCompat.getColor(context, R.color.titleBlue);
        } else {
            return ContextCompat.getColor(context, R.color.titleLight);
        }
    }

    public static int colorUtilsWhite(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

}
