// Stand-in for StartApp's ads: there is no splash ad to disable.
package com.startapp.sdk.adsbase;

public class StartAppAd {

    public static void disableSplash() {
    }
}
