// Stand-in for the StartApp SDK's interstitial: a load is logged and filled at once when the app id is numeric, the ad is an AlertDialog; no StartApp server.
package com.startapp.android.publish;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean received;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdEventListener listener) {
        Log.i("StartApp", "interstitial ad request, app " + StartAppSDK.appId);
        received = StartAppSDK.appId != null && StartAppSDK.appId.matches("\\d+");
        if (received) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!received) {
            return false;
        }
        received = false;
        new AlertDialog.Builder(context).setMessage("StartApp ad, app " + StartAppSDK.appId)
                .setPositiveButton("Close", null).setOnDismissListener(d -> listener.adHidden(this)).show();
        listener.adDisplayed(this);
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public static void showSlider(Activity activity) {
        Log.i("StartApp", "slider shown, app " + StartAppSDK.appId);
    }
}
