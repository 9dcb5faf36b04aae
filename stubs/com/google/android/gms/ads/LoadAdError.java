// Stand-in for AdMob's load error: what a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
