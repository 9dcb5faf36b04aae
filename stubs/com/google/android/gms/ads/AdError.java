// Stand-in for AdMob's ad error: what a failed show reports.
package com.google.android.gms.ads;

public class AdError {
}
