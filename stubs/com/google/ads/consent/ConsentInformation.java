// Stand-in for Google's ad consent service: the status stays unknown and an update answers at once.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    /**
     * Each call returns a new object here, whereas the consent SDK keeps one shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }
}
