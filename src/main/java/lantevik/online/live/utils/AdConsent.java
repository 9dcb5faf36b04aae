/*
 * Refreshes ad-consent information from the consent SDK at most once per calendar day. The last
 * successful day is kept under "date" in the private "consent" preferences. Because the date is
 * written only when an update succeeds, a failed request is retried on the next call, even on the
 * same day.
 */
package lantevik.online.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdConsent {

    private final Activity activity;

    public AdConsent(Activity activity) {
        this.activity = activity;
    }

    // checks the consent status once a day
    public void setCurrentDate() {
        SharedPreferences prefs = activity.getSharedPreferences("consent", Context.MODE_PRIVATE);
        // Produces a yyyy-MM-dd string in the device's time zone; Locale.US keeps the digits
        // ASCII, so stored and new strings still compare equal after a locale change.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The empty default means a first run never matches today, so it always triggers a
        // request.
        if (!today.equals(prefs.getString("date", ""))) {
            ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[]{Setting.publisherAdID},
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // apply saves in the background; only the date is recorded here, not
                            // consentStatus.
                            prefs.edit().putString("date", today).apply();
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String reason) {
                        }
                    });
        }
    }
}
