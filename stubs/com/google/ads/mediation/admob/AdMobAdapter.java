// Stand-in for AdMob's mediation adapter: only names the network of an extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
