// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The code onAdFailedToLoad gets for a request without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
