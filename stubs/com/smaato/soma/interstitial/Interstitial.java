// Stand-in for the Smaato SDK's interstitial: a load is logged and answered at once from the ids, the ad is an AlertDialog; no Smaato server.
package com.smaato.soma.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final Activity activity;
    private final AdSettings settings = new AdSettings();
    private InterstitialAdListener listener;
    private boolean ready;

    public Interstitial(Activity activity) {
        this.activity = activity;
    }

    public AdSettings getAdSettings() {
        return settings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        ready = settings.request("interstitial") == null;
        if (ready) {
            listener.onReadyToShow();
        } else {
            listener.onFailedToLoadAd();
        }
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onWillShow();
        new AlertDialog.Builder(activity).setMessage("Smaato ad")
                .setPositiveButton("Close", null).setOnDismissListener(d -> listener.onWillClose()).show();
    }
}
