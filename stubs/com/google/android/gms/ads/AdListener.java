// Stand-in for the ad service's AdListener (not rebuilt here): the callbacks that SplashScreen overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
