// Stand-in for the Google Mobile Ads (AdMob) interstitial: a load is logged and filled at once, the ad is an AlertDialog; no AdMob server.
// Like the SDK, isLoaded and show refuse any thread but the UI thread.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "interstitial ad request, ad unit " + adUnitId);
        loaded = true;
        listener.onAdLoaded();
    }

    private static void onUiThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(method + " must be called on the main UI thread.");
        }
    }

    public boolean isLoaded() {
        onUiThread("isLoaded");
        return loaded;
    }

    public void show() {
        onUiThread("show");
        if (!loaded) {
            return;
        }
        loaded = false;
        new AlertDialog.Builder(context).setMessage("AdMob ad, ad unit " + adUnitId)
                .setPositiveButton("Close", null).setOnDismissListener(d -> listener.onAdClosed()).show();
        listener.onAdOpened();
    }
}
