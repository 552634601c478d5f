/*
 * Drives three ad back ends, StartAppManager, SmaatoAdsManager and Cocos2dxAdmob, through static
 * methods that share one activity and a campaign number. init stores the activity, loads placement
 * ids and the campaign from the private preferences file adsnetowrk over the built-in defaults,
 * and sets up StartApp and Smaato. loadAds then creates the banners and interstitials, so it must
 * follow init. The campaign picks which back end shows banners and the order in which back ends
 * are tried for an interstitial. resetAdsNetworkId writes ids to the same file, and they take
 * effect the next time getAllAdsNetWork runs.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.obdenor.cocos2dx.libs.Cocos2dxAdmob;

public class MyAdsManager {
    private static Activity activity_;
    private static SharedPreferences sharedPref;
    /**
     * Created in getAllAdsNetWork and reused by resetAdsNetworkId, which therefore needs init to
     * have run first.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Built-in placeholders; each one is replaced by the stored value of its matching key when
     * getAllAdsNetWork finds one.
     */
    private static String STARTAPP_DeveloperID = "YOUR_STARTAPP_DEVELOPER_ID";
    private static String STARTAPP_ApplicationID = "YOUR_STARTAPP_APPLICATION_ID";
    private static String ADDMOB_SMARTBANNER = "YOUR_ADMOB_BANNER_UNIT_ID";

    private static String ADDMOB_FULLBANNER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static String VSERV_BANNER = "YOUR_VSERV_BANNER_ID";
    private static String VSERV_BILLBOARD = "YOUR_VSERV_BILLBOARD_ID";

    private static String SMAATO_PUBID = "1100000001";
    private static String SMAATO_ADSPACE = "130000001";

    /**
     * Loai ads se vao moi quang cao
     */
    public static int campaign = 2;

    /**
     * Each lookup falls back to the field's current value, so keys that were never stored keep
     * their defaults. campaign is stored as a string: a missing key gives 2, and a value that is
     * not a decimal integer makes parseInt throw NumberFormatException.
     */
    public static void getAllAdsNetWork() {

        sharedPref = activity_.getSharedPreferences("adsnetowrk", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        STARTAPP_DeveloperID = sharedPref.getString("startapp_devID", STARTAPP_DeveloperID);
        STARTAPP_ApplicationID = sharedPref.getString("startapp_appID", STARTAPP_ApplicationID);

        VSERV_BANNER = sharedPref.getString("vserv_bannerID", VSERV_BANNER);
        VSERV_BILLBOARD = sharedPref.getString("vserv_interstitialID", VSERV_BILLBOARD);

        ADDMOB_SMARTBANNER = sharedPref.getString("admob_bannerID", ADDMOB_SMARTBANNER);
        ADDMOB_FULLBANNER = sharedPref.getString("admob_interstitialID", ADDMOB_FULLBANNER);
        SMAATO_PUBID = sharedPref.getString("smaato_pubID", SMAATO_PUBID);
        SMAATO_ADSPACE = sharedPref.getString("smaato_adspace", SMAATO_ADSPACE);
        campaign = Integer.parseInt(sharedPref.getString("campaign", "2"));

    }


    /**
     * Stores an ad network id under the given preference key.
     */

    public static void resetAdsNetworkId(String key, String adPlacement) {
        // Accepts only non-null ids of at least four characters; shorter ones are ignored without
        // a log line, so a one-digit campaign value such as 3 is refused here. apply writes in the
        // background, and only the next getAllAdsNetWork reads the new value, not the ad managers
        // already set up.
        if ((adPlacement != "") && (adPlacement != null) && (adPlacement.length() >= 4)) {
            Log.d("", "reset adsnetwork " + key + ":" + adPlacement);
            editor.putString(key, adPlacement);
            editor.apply();
        }
    }

    public final static int ADS_BOTTOM_LEFT = 1;
    public final static int ADS_BOTTOM_CENTER = 2;
    public final static int ADS_TOP_LEFT = 3;
    public final static int ADS_TOP_CENTER = 4;
    public final static int ADS_TOP_RIGHT = 5;
    public final static int ADS_BOTTOM_RIGHT = 6;

    /**
     * Init method
     *
     * @param activity
     */
    public static void init(Activity activity, Bundle savedInstanceState) {
        // activity_ must be set before getAllAdsNetWork, which opens preferences through it.
        // StartApp and Smaato are then initialised with the loaded ids, while the AdMob ids are
        // used only later, by loadAds.
        activity_ = activity;

        getAllAdsNetWork();
        StartAppManager.init(activity_, savedInstanceState, STARTAPP_DeveloperID, STARTAPP_ApplicationID);
        SmaatoAdsManager.init(activity_, SMAATO_PUBID, SMAATO_ADSPACE);
        Log.d("", "STARTAPP_DeveloperID" + STARTAPP_DeveloperID);
        Log.d("", "STARTAPP_ApplicationID" + STARTAPP_ApplicationID);
        Log.d("", "VSERV_BANNER" + VSERV_BANNER);
        Log.d("", "VSERV_BILLBOARD" + VSERV_BILLBOARD);
        Log.d("", "ADDMOB_SMARTBANNER" + ADDMOB_SMARTBANNER);
        Log.d("", "ADDMOB_FULLBANNER" + ADDMOB_FULLBANNER);
        Log.d("", "SMAATO_PUBID" + SMAATO_PUBID);
        Log.d("", "SMAATO_ADSPACE" + SMAATO_ADSPACE);

    }

    public static void loadAds() {


        // All three back ends attach to the same Cocos2dxGLSurfaceView instance.
        Cocos2dxAdmob.getInstance().initAds(activity_, Cocos2dxGLSurfaceView.getInstance());
        Cocos2dxAdmob.getInstance().initBanner(Cocos2dxAdmob.AdBannerSize.SMARTBANNER, ADDMOB_SMARTBANNER);
        Cocos2dxAdmob.getInstance().initInterstitialAd(ADDMOB_FULLBANNER);

        StartAppManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(),
                StartAppManager.BANNER_BOTTOM);
        SmaatoAdsManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(), SmaatoAdsManager.SMAATO_BANNER_BOTTOM);
    }


    /**
     * Show advertising method
     *
     * @param positionMode
     */
    public static void showAds(final int positionMode) {

        // Campaigns 1, 3 and 5 show the StartApp banner, 2 shows AdMob and 4 shows Smaato; any
        // other value shows nothing. Earlier banners are not hidden first, so hideAds is what
        // clears them.
        if (campaign == 1) {
            StartAppManager.showBanner(positionMode);
        }
        if (campaign == 2) {
            Cocos2dxAdmob.jniShowAdMob(positionMode);
        }
        if (campaign == 3) {
            StartAppManager.showBanner(positionMode);
        }
        if (campaign == 4) {
            SmaatoAdsManager.showBanner(positionMode);
        }
        if (campaign == 5) {
            StartAppManager.showBanner(positionMode);
        }

    }

    /**
     * Hide all advertising method
     */
    public static void hideAds() {
        // Hides the banners of all three back ends whatever the campaign, so it also clears a
        // banner shown before the campaign changed.
        StartAppManager.hideBanner();
        Cocos2dxAdmob.jniHideAdMob();
        SmaatoAdsManager.hideBanner();

    }

    /**
     * Get the max high ads banner height
     */
    public static int getMaxHeightAdsBanner() {
        // Convert the dps to pixels, based on density scale
        // 50 dp in pixels. For example, density 2.0 gives 100 and 3.0 gives 150.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity_.getResources().getDisplayMetrics());
    }

    /**
     * Get screen orientation
     */
    public static int getScreenOrientation() {
        // Returns the current configuration's orientation constant, such as
        // Configuration.ORIENTATION_LANDSCAPE.
        return activity_.getResources().getConfiguration().orientation;
    }

    /**
     * Show full ads
     */

    public static boolean isShowIntestAds = false;

    /**
     * Tries the back ends in a campaign-specific order and stops at the first one that reports
     * showing: 1 is StartApp, AdMob, Smaato; 2, 3 and 5 are AdMob, StartApp, Smaato; 4 is Smaato,
     * AdMob, StartApp. Example: with campaign 4, if Smaato returns false and AdMob true, StartApp
     * is never asked and true is returned. Any other campaign returns false.
     */
    public static boolean showInterstitials() {
        // Reset on each call, so the static field cannot carry a result over from an earlier call.
        isShowIntestAds = false;

        // runOnUiThread runs the task at once only when called on the UI thread. From any other
        // thread it is queued, and the caller waits until it has run before reading the field.
        FutureTask<Void> show = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                if (campaign == 1) {
                    Log.d("", " campign " + campaign);
                    isShowIntestAds = StartAppManager.showInterstitials();
                    if (!isShowIntestAds) {
                        isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
                    }
                    if (!isShowIntestAds) {
                        isShowIntestAds = SmaatoAdsManager.showInterstitials();
                    }
                }
                if (campaign == 2) {
                    Log.d("", " campign " + campaign);
                    isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
                    if (!isShowIntestAds) {
                        isShowIntestAds = StartAppManager.showInterstitials();
                    }
                    if (!isShowIntestAds) {
                        isShowIntestAds = SmaatoAdsManager.showInterstitials();
                    }
                }
                if (campaign == 3) {
                    Log.d("", " campign " + campaign);
                    if (!isShowIntestAds) {
                        isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
                    }
                    if (!isShowIntestAds) {
                        isShowIntestAds = StartAppManager.showInterstitials();
                    }
                    if (!isShowIntestAds) {
                        isShowIntestAds = SmaatoAdsManager.showInterstitials();
                    }
                }
                if (campaign == 4) {
                    Log.d("", " campign " + campaign);
                    Log.d("", " show ads smaato ");
                    isShowIntestAds = SmaatoAdsManager.showInterstitials();
                    if (!isShowIntestAds) {
                        Log.d("", " show admob " + isShowIntestAds);
                        isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
                    }
                    if (!isShowIntestAds) {
                        Log.d("", " show ads startapp" + isShowIntestAds);
                        isShowIntestAds = StartAppManager.showInterstitials();
                    }
                    // When every back end has declined, only a log line follows and the result
                    // stays false.
                    if (!isShowIntestAds) {
                        Log.d("", " show ads vserv");
                    }
                }
                if (campaign == 5) {
                    Log.d("", " campign " + campaign);
                    Log.d("", " show ads adflex ");
                    isShowIntestAds = false;
                    if (!isShowIntestAds) {
                        Log.d("", " show admob " + isShowIntestAds);
                        isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
                    }
                    if (!isShowIntestAds) {
                        Log.d("", " show ads startapp" + isShowIntestAds);
                        isShowIntestAds = StartAppManager.showInterstitials();
                    }
                    if (!isShowIntestAds) {
                        Log.d("", " show ads smaato");
                        isShowIntestAds = SmaatoAdsManager.showInterstitials();
                    }
                    if (!isShowIntestAds) {
                        Log.d("", " show ads vserv");
                    }

                }
            }
        }, null);
        activity_.runOnUiThread(show);
        try {
            show.get();
        } catch (InterruptedException | ExecutionException e) {
            // An interrupted wait, or an exception thrown inside the task, is rethrown unchecked
            // to the caller.
            throw new RuntimeException(e);
        }
        // Read only after get returns, so it holds the value the task wrote.
        return isShowIntestAds;

    }

    /**
     * Resumes AdMob and StartApp only; Smaato gets no lifecycle call here.
     */
    public static void onResume() {
        Cocos2dxAdmob.getInstance().onResume();
        StartAppManager.onResume();
    }

    /**
     * @param isCallFromLauncher true pauses AdMob, false pauses StartApp
     */
    public static void onPause(boolean isCallFromLauncher) {
        // Exactly one back end is paused per call, so pausing both takes two calls with opposite
        // flags.
        if (isCallFromLauncher) {
            Cocos2dxAdmob.getInstance().onPause();
        } else {
            StartAppManager.onPause();
        }

    }

    /**
     * Only AdMob is torn down; StartApp and Smaato get no destroy call here.
     */
    public static void onDestroy() {
        Cocos2dxAdmob.getInstance().onDestroy();
    }


}
