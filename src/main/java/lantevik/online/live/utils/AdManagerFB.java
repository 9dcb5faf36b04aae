/*
 * Creates and loads a Facebook interstitial ad using the configured placement id. The ad is kept
 * in a static field shared by every instance. getAd returns it only once it reports loaded, and
 * null otherwise.
 */
package lantevik.online.live.utils;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

public class AdManagerFB {

    private final Context ctx;
    static InterstitialAd interAd;

    public AdManagerFB(Context ctx) {
        this.ctx = ctx;
    }

    public void createAd() {
        interAd = new InterstitialAd(ctx, Setting.interstitialAdID);
        interAd.loadAd();
    }

    public InterstitialAd getAd() {
        return interAd != null && interAd.isAdLoaded() ? interAd : null;
    }
}
