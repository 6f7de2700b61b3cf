/*
 * Wraps one Google interstitial ad for a given unit id. The constructor creates it,
 * StartLoadingAds requests an ad, and displayInterstitial shows it only once it has loaded. The
 * interstitialAd field is public so callers can attach their own listener, as MainActivity does.
 */
package com.valnoren.PunjabiSong;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FullPageInterAd {

    private Context context;
    public InterstitialAd interstitialAd;

    public FullPageInterAd(Context cont,String unit_id) {
       
        context = cont;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unit_id);


    }


    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

        }
    };

    public void StartLoadingAds() {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        interstitialAd.loadAd(adRequest.build());
    }

    public void displayInterstitial() {
        // A show request made before loading finishes is dropped, not queued, so callers must load
        // first.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
