// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: the members the app calls.
package com.google.android.gms.ads;

public final class AdSize {

    /** A full-width banner, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
