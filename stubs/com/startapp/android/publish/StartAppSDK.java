// Stand-in for the StartApp SDK's setup: keeps the app id that later ad requests carry; no StartApp server.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
    static String appId;

    public static void init(Activity activity, String devId, String appId, boolean returnAds) {
        Log.i("StartApp", "init, developer " + devId + ", app " + appId);
        StartAppSDK.appId = appId;
    }
}
