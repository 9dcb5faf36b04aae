/*
 * Fetches the app's details and settings from the server and copies them into Setting's static
 * fields. The constructor builds an app_details request for the current user and gives it, with
 * the listener's onStart, to LoadTask. LoadTask posts the request in the background and calls
 * parse with the answer's root, except when the first item's success is "-1". The listener's onEnd
 * then receives the result, the status and the message.
 */
package lantevik.online.live.asyncTask;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lantevik.online.live.interfaces.AboutListener;
import lantevik.online.live.utils.Methods;
import lantevik.online.live.utils.Setting;

// "app_details" → Setting
public class LoadAbout extends LoadTask<AboutListener> {

    public LoadAbout(Context context, AboutListener listener) {
        // Setting.itemUser must not be null here, because its id goes into the request. The empty
        // strings are dropped from the JSON, and page 0 leaves "page" out.
        super(listener, listener::onStart, Setting.SERVER_URL, new Methods(context).getAPIRequest(Setting.METHOD_APP_DETAILS, 0, "", "", "",
                "", "", "", "", "", Setting.itemUser.getId(), "", ""));
    }

    @Override
    protected void parse(Object root) throws JSONException {
        // The root must be a JSONArray. Any other root makes this cast throw, and LoadTask catches
        // that and reports "0" with status "0".
        JSONObject c = ((JSONArray) root).getJSONObject(0);
        // Each getString and getInt key must be present. A missing key throws partway through, so
        // the fields set before it keep their new values, the later fields keep their old ones,
        // and the task reports "0".
        Setting.appname = c.getString("app_name");
        Setting.applogo = c.getString("app_logo");
        Setting.desc = c.getString("app_description");
        Setting.appversion = c.getString("app_version");
        Setting.version_name = Setting.appversion;
        Setting.appauthor = c.getString("app_author");
        Setting.appcontact = c.getString("app_contact");
        Setting.email = c.getString("app_email");
        Setting.website = c.getString("app_website");
        Setting.developedby = c.getString("app_developed_by");
        Setting.apikey = c.getString("apikey");

        Setting.publisherAdID = c.getString("publisher_id");
        // flag treats only "1" or "true" as on, so an absent or other value turns the setting off.
        Setting.isBannerAd = flag(c, "banner_ad");
        Setting.bannerAdType = c.getString("banner_ad_type");
        Setting.bannerAdID = c.getString("banner_ad_id");
        Setting.isInterAd = flag(c, "interstitial_ad");
        Setting.interstitialAdType = c.getString("interstitial_ad_type");
        Setting.interstitialAdID = c.getString("interstitial_ad_id");
        // Methods.showInter uses this as its tap interval. For example, 3 shows an interstitial on
        // every third tap.
        Setting.interstitialAdShow = c.getInt("interstitial_ad_click");
        Setting.isNativeAd = flag(c, "native_ad");
        Setting.nativeAdType = c.getString("native_ad_type");
        Setting.nativeAdID = c.getString("native_ad_id");
        Setting.nativeAdShow = c.getInt("native_ad_position");

        Setting.isRTL = flag(c, "isRTL");
        Setting.isVpnBlock = flag(c, "isVpnBlock");
        Setting.isAppMaintenance = flag(c, "isAppMaintenance");
        Setting.isScreenshot = flag(c, "isScreenshot");
        Setting.isSubscription = flag(c, "isSubscription");
        // optString yields an empty string when the key is absent, so these two fields never make
        // parsing fail.
        Setting.subscription_note = c.optString("subscription_note");
        Setting.subscription_terms = c.optString("subscription_terms");
        Setting.isPurchases = flag(c, "is_purchases");

        Setting.showUpdateDialog = flag(c, "app_update_status");
        // appVersion is an int and is separate from the string appversion set above.
        Setting.appVersion = c.getInt("app_new_version");
        Setting.description = c.getString("app_update_desc");
        Setting.url = c.getString("app_redirect_url");
    }

    @Override
    protected void onPostExecute(String success) {
        // This runs on the main thread after doInBackground and passes on "1" or "0".
        listener.onEnd(success, status, message);
    }
}
