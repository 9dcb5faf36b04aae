/*
 * Helpers used across the app: building and encoding server requests, encrypting stored strings,
 * dialogs and snackbars, login and logout, and placing ads according to Setting. Request builders
 * merge the API object's fields with method_name and the non-empty parameters, then pass the JSON
 * text to API.toBase64. The ad methods read Setting's ad fields. showInter uses the static
 * Setting.adCount as a tap counter shared by every instance and hands each tap to the
 * InterAdListener given to the constructor.
 */
package lantevik.online.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lantevik.online.live.R;
import lantevik.online.live.activity.LoginActivity;
import lantevik.online.live.interfaces.InterAdListener;
import lantevik.online.live.item.ItemUser;

public class Methods {

    /**
     * The key is 16 bytes, so the spec makes an AES-128 key. Any failure in encrypt or decrypt
     * ends in an empty result.
     */
    private static final byte[] KEY = "lantevik.live.tv".getBytes(StandardCharsets.UTF_8);
    /**
     * One Picasso is shared by every caller. It is built on the application context, so it keeps
     * no Activity alive.
     */
    private static Picasso picasso;
    private final Context context;
    private InterAdListener interAdListener;

    public Methods(Context context) {
        this.context = context;
    }

    public Methods(Context context, boolean flag) {
        this.context = context;
    }

    /**
     * Only this constructor sets interAdListener, and showInter calls it on every tap.
     */
    public Methods(Activity activity, InterAdListener interAdListener) {
        this.context = activity;
        this.interAdListener = interAdListener;
    }

    public static Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(context);
    }

    public String encrypt(String value) {
        try {
            // Empty input returns "" without touching the cipher. A cipher failure also returns
            // "", so the caller cannot tell these two cases apart.
            return value.isEmpty() ? "" : Base64.encodeToString(
                    crypt(Cipher.ENCRYPT_MODE, value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypt(String value) {
        try {
            // Bad Base64, a wrong key or bad padding returns "" rather than throwing. Values made
            // by encrypt decrypt back to the original text.
            return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] crypt(int mode, byte[] input) throws Exception {
        // Plain "AES" uses the provider's default mode and padding, so encrypt and decrypt must
        // keep the same spec for stored values to read back.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(input);
    }

    public String getAPIRequest(String method_name, int page, String id, String search_text, String type,
                                String email, String password, String name, String phone, String free10,
                                String user_id, String free12, String free13) {
        JsonObject json = request(method_name, "id", id, "search_text", search_text, "type", type,
                "email", email, "password", password, "name", name, "phone", phone, "user_id", user_id);
        if (page > 0) {
            json.addProperty("page", page);
        }
        return API.toBase64(json.toString());
    }

    public String getAPIRequestTransaction(String method_name, String type, String package_id, String amount,
                                           String coupon, String session, String user_id) {
        // Same encoding as getAPIRequest, but there is never a page.
        return API.toBase64(request(method_name, "type", type, "package_id", package_id, "amount", amount,
                "coupon", coupon, "session", session, "user_id", user_id).toString());
    }

    // salt + sign + method_name + the non-empty name/value pairs
    private static JsonObject request(String method_name, String... pairs) {
        // Every request starts from the serialized fields of a new API object. The pairs are read
        // as name then value, so an odd count would index past the end.
        JsonObject json = new Gson().toJsonTree(new API()).getAsJsonObject();
        json.addProperty("method_name", method_name);
        for (int i = 0; i < pairs.length; i += 2) {
            // A null or empty value is left out, so the server sees the key as missing rather than
            // empty.
            if (pairs[i + 1] != null && !pairs[i + 1].isEmpty()) {
                json.addProperty(pairs[i], pairs[i + 1]);
            }
        }
        return json;
    }

    private AlertDialog.Builder dialog(String title, String message) {
        // The dialog theme follows Setting.isDarkMode. The dialog is not cancelable, so only its
        // buttons close it.
        return new AlertDialog.Builder(context, Setting.isDarkMode ? R.style.ThemeDialogDark : R.style.ThemeDialogLight)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
    }

    public void getVerifyDialog(String title, String message) {
        dialog(title, message).setPositiveButton(R.string.ok, null).show();
    }

    public void getInvalidUserDialog(String message) {
        // After OK, the user is logged out locally and LoginActivity opens with from set to ""
        // rather than the "app" that clickLogin sends.
        dialog(context.getString(R.string.invalid_user), message).setPositiveButton(R.string.ok, (d, w) -> {
            logout();
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("from", ""));
        }).show();
    }

    private void logout() {
        Setting.isLogged = false;
        // The user is replaced with an empty "normal" user rather than null, so code calling
        // Setting.itemUser.getId() keeps working. Auto-login is turned off so stored credentials
        // are not used at the next start.
        Setting.itemUser = new ItemUser("", "", "", "", "", "normal");
        new SharedPref(context).setIsAutoLogin(false);
    }

    public void clickLogin() {
        if (Setting.isLogged) {
            dialog(context.getString(R.string.logout), context.getString(R.string.logout_confirm))
                    .setPositiveButton(R.string.logout, (d, w) -> {
                        logout();
                        // The Firebase session is signed out as well as the app's own state.
                        FirebaseAuth.getInstance().signOut();
                        // a Toast outlives the recreate below (MainActivity's drawer turns back to Login)
                        Toast.makeText(context, R.string.logout_success, Toast.LENGTH_SHORT).show();
                        ((Activity) context).recreate();
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            context.startActivity(new Intent(context, LoginActivity.class).putExtra("from", "app"));
        }
    }

    public void showSnackBar(String message, boolean isSuccess) {
        // A Snackbar needs an Activity's content view, so any other context falls back to a Toast.
        // isSuccess picks the background colour.
        if (context instanceof Activity) {
            Snackbar snackbar = Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(isSuccess ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
            snackbar.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showBannerAd(LinearLayout layout) {
        // Only the "admob" and "facebook" types add a view. Any other type, or isBannerAd false,
        // leaves the layout untouched, as AdsTest checks with 0 and 1 children.
        if (Setting.isBannerAd) {
            if (Setting.bannerAdType.equals("admob")) {
                AdView adView = new AdView(context);
                adView.setAdUnitId(Setting.bannerAdID);
                adView.setAdSize(AdSize.BANNER);
                layout.addView(adView);
                adView.loadAd(AdManagerAdmobInter.getAdRequest(context));
            } else if (Setting.bannerAdType.equals("facebook")) {
                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, Setting.bannerAdID,
                        com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                layout.addView(adView);
                adView.loadAd();
            }
        }
    }

    // every Setting.interstitialAdShow-th tap shows a loaded interstitial first; the tap always reaches the listener
    public void showInter(int position, String type) {
        // The counter is static, so taps from every screen and every Methods instance count toward
        // the same interval.
        Setting.adCount++;
        // With interstitialAdShow 3, three taps take adCount to 1, 2 and 3. At 3, 3 % 3 is 0, so
        // the count resets to 0 and an ad is tried. A fourth tap leaves it at 1. The reset happens
        // even when no ad ends up showing.
        if (Setting.adCount % Setting.interstitialAdShow == 0) {
            Setting.adCount = 0;
            if (Setting.isInterAd && Setting.interstitialAdType.equals("admob")) {
                InterstitialAd ad = new AdManagerAdmobInter(context).getAd();
                // With no loaded ad, control falls through to the direct listener call at the end.
                if (ad != null) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad is cleared so it is shown only once, and the next one
                            // starts loading before the tap is handed on.
                            AdManagerAdmobInter.setAd(null);
                            new AdManagerAdmobInter(context).createAd();
                            interAdListener.onClick(position, type);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failure to show is handled as a dismissal, so the tap still
                            // reaches the listener.
                            onAdDismissedFullScreenContent();
                        }
                    });
                    ad.show((Activity) context);
                    // Returning skips the direct call below. The listener then runs from the
                    // callback instead, so each tap reaches it once.
                    return;
                }
            } else if (Setting.isInterAd && Setting.interstitialAdType.equals("facebook")) {
                com.facebook.ads.InterstitialAd ad = new AdManagerFB(context).getAd();
                if (ad != null) {
                    ad.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onInterstitialDismissed(com.facebook.ads.Ad a) {
                            // Unlike the admob branch, this branch does not clear a held ad and
                            // only starts a new load before handing the tap on.
                            new AdManagerFB(context).createAd();
                            interAdListener.onClick(position, type);
                        }

                        @Override
                        public void onError(com.facebook.ads.Ad a, com.facebook.ads.AdError e) {
                            onInterstitialDismissed(a);
                        }

                        @Override
                        public void onInterstitialDisplayed(com.facebook.ads.Ad a) {
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad a) {
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad a) {
                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad a) {
                        }
                    });
                    ad.show();
                    return;
                }
            }
        }
        // Reached when the interval is not due, interstitials are off, the type is unknown, or no
        // ad is loaded.
        interAdListener.onClick(position, type);
    }
}
