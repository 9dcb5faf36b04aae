/*
 * Loads one interstitial ad at a time into a static slot shared by all instances. createAd starts
 * an asynchronous load using the ad unit ID from Setting, and the success callback stores the
 * result, which getAd then returns. getAd returns null until a load succeeds, and a failed load
 * leaves the earlier ad in place. setAd lets callers replace or clear the stored ad.
 */
package lantevik.online.live.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

@SuppressWarnings({"CommentedOutCode", "FieldCanBeLocal"})
public class AdManagerAdmobInter {

    private final Context ctx;
    // The field is static, so a loaded ad outlives the instance that requested it.
    static InterstitialAd interAd;
    public AdManagerAdmobInter(Context ctx) {
        this.ctx = ctx;
    }

    static AdRequest getAdRequest(Context ctx){

        AdRequest adRequest;
        // Any consent status other than PERSONALIZED, including unknown, takes the else branch.
        // There the AdMob "npa" extra set to "1" asks for non-personalized ads.
        if(ConsentInformation.getInstance(ctx).getConsentStatus() == ConsentStatus.PERSONALIZED){
            adRequest = new AdRequest.Builder().build();
        } else{
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        return adRequest;
    }

    public void createAd(){
        // Setting.interstitialAdID is read at call time, so it must be set before this runs.
        InterstitialAd.load(ctx,Setting.interstitialAdID, getAdRequest(ctx),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    }
                });
    }

    public InterstitialAd getAd() {
        return interAd;
    }

    public static void setAd(InterstitialAd interAd) {
        AdManagerAdmobInter.interAd = interAd;
    }
}
