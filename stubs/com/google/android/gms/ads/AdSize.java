// Stand-in for the ad service's AdSize (not rebuilt here): only the banner size that MainActivity asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
