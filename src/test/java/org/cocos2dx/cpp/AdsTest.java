/*
 * Drives the ad bridges through a launched AppActivity and checks what users would see. Banners
 * are found by layer in the frame that holds the engine view, and their placement is read from
 * RelativeLayout rules. Interstitials show up as alert dialogs whose message names the network,
 * and native callbacks are read from the shared calls list. Ad network IDs are statics changed by
 * some tests, so every test ends by putting them back.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.obdenor.cocos2dx.libs.Cocos2dxAdmob;
import vn.obdenor.libs.startapp.MyAdsManager;
import vn.obdenor.libs.startapp.SmaatoAdsManager;
import vn.obdenor.libs.startapp.StartAppManager;

public class AdsTest extends AppHarness {
    /**
     * RelativeLayout rule indexes, used both as positions in a rules array and as the expected
     * placements.
     */
    static final int L = RelativeLayout.ALIGN_PARENT_LEFT, R = RelativeLayout.ALIGN_PARENT_RIGHT,
            C = RelativeLayout.CENTER_HORIZONTAL, T = RelativeLayout.ALIGN_PARENT_TOP, B = RelativeLayout.ALIGN_PARENT_BOTTOM;
    /**
     * The StartApp part of log lines while the default application ID is in force.
     */
    static final String APP = "app YOUR_STARTAPP_APPLICATION_ID";

    @After
    public void restoreIds() throws Exception {
        // Pairs of field name then default value, restored after each test because
        // resetAdsNetworkId plus a relaunch overwrite these statics.
        String[] ids = {"STARTAPP_DeveloperID", "YOUR_STARTAPP_DEVELOPER_ID", "STARTAPP_ApplicationID",
                "YOUR_STARTAPP_APPLICATION_ID", "ADDMOB_SMARTBANNER", "YOUR_ADMOB_BANNER_UNIT_ID", "ADDMOB_FULLBANNER",
                "YOUR_ADMOB_INTERSTITIAL_UNIT_ID", "SMAATO_ADSPACE", "130000001"};
        for (int i = 0; i < ids.length; i += 2) setStatic(MyAdsManager.class, ids[i], ids[i + 1]);
    }

    /**
     * Layers 1 to 3 of the engine view's parent frame each hold one network's banner as their
     * first child.
     */
    static View banner(int layer) {
        return ((ViewGroup) ((ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent()).getChildAt(layer)).getChildAt(0);
    }

    /**
     * The expected array has TRUE only at the given rule indexes and 0 elsewhere, so extra rules
     * fail too; for C, T only CENTER_HORIZONTAL and ALIGN_PARENT_TOP may be set.
     */
    static void assertShownAt(View banner, int... rules) {
        assertEquals(View.VISIBLE, banner.getVisibility());
        int[] actual = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        int[] expected = new int[actual.length];
        for (int rule : rules) expected[rule] = RelativeLayout.TRUE;
        assertArrayEquals(expected, actual);
    }

    /**
     * Message of the most recent alert dialog, which is how a shown interstitial appears here.
     */
    static String ad() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void closeAd() {
        // Dismissing then idling lets the close callbacks posted to the UI thread run before the
        // next check.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
    }

    @Test
    public void showAdsShowsBannersWhereAskedHideAdsHidesAllAndSizesFollowTheScreen() {
        // Campaigns 2, 1 and 4 each bring up a different network's banner, all at position 4.
        for (int campaign : new int[] {2, 1, 4}) {
            MyAdsManager.campaign = campaign;
            MyAdsManager.showAds(4);
        }
        for (int i = 1; i < 4; i++) assertShownAt(banner(i), C, T);
        MyAdsManager.hideAds();
        for (int i = 1; i < 4; i++) assertNotEquals(View.VISIBLE, banner(i).getVisibility());
        // The AdMob bridge takes positions the same way: 6 maps to right and bottom.
        Cocos2dxAdmob.jniShowAdMob(6);
        assertShownAt(banner(1), R, B);
        Cocos2dxAdmob.jniHideAdMob();
        assertNotEquals(View.VISIBLE, banner(1).getVisibility());
        // Landscape at xhdpi after a relaunch must give the banner height and orientation the
        // manager reports.
        RuntimeEnvironment.setQualifiers("+land-xhdpi");
        relaunch();
        assertEquals(100, MyAdsManager.getMaxHeightAdsBanner());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, MyAdsManager.getScreenOrientation());
    }

    @Test
    public void eachCampaignShowsItsNetworksBannerWithThePositionsRules() {
        // Row p-1 holds the rules for position p; for example position 2 is centered at the
        // bottom.
        int[][] where = {{L, B}, {C, B}, {L, T}, {C, T}, {R, T}, {R, B}};
        // Campaigns 0 and 6 map to layer 0, which the loop never checks, so they must show no
        // banner at all.
        int[] layerOfCampaign = {0, 2, 1, 2, 3, 2, 0}; // layers: 1 AdMob, 2 StartApp, 3 Smaato
        for (int c = 0; c < 7; c++) {
            for (int p = 1; p < 7; p++) {
                // Hiding first makes sure only the banner shown in this round can be visible.
                MyAdsManager.hideAds();
                MyAdsManager.campaign = c;
                MyAdsManager.showAds(p);
                for (int i = 1; i < 4; i++) {
                    if (i == layerOfCampaign[c]) assertShownAt(banner(i), where[p - 1]);
                    else assertNotEquals(c + "/" + p, View.VISIBLE, banner(i).getVisibility());
                }
            }
        }
        // The Smaato banner keeps a fixed 320 by 50 size.
        assertEquals(320, banner(3).getLayoutParams().width);
        assertEquals(50, banner(3).getLayoutParams().height);
    }

    /** Calls as the game does, from its own thread, while the UI thread runs. */
    static boolean fromGameThread(Callable<Boolean> call) throws Exception {
        // join alone would not finish a call that waits on the UI thread, so await drains the main
        // looper until the task is done; get then returns the result or rethrows its failure.
        FutureTask<Boolean> task = new FutureTask<>(call);
        Thread game = new Thread(task);
        game.start();
        game.join(100);
        await(task::isDone);
        return task.get();
    }

    @Test
    public void admobInterstitialCallsBackNativeAndLoadsTheNextOnClose() throws Exception {
        // Showing reports present and then show to native code, in that order.
        assertTrue(fromGameThread(Cocos2dxAdmob::jniShowInterstitialAd));
        assertEquals("AdMob ad, ad unit YOUR_ADMOB_INTERSTITIAL_UNIT_ID", ad());
        assertEquals(List.of("admob present", "admob show"), calls);
        closeAd();
        // Closing adds dismiss as the third call.
        assertEquals("admob dismiss", calls.get(2));
        assertTrue(fromGameThread(MyAdsManager::showInterstitials));
        // A second show through the manager adds two more calls, reaching five.
        assertEquals(5, calls.size());
    }

    @Test
    public void startAppRetriesFiveTimesWhenUnfilledAndShowsTheSlider() {
        List<String> log = logs("StartApp");
        assertEquals("init, developer YOUR_STARTAPP_DEVELOPER_ID, " + APP, log.get(0));
        // After init the log holds six identical requests: the first load plus five retries.
        assertEquals(Collections.nCopies(6, "interstitial ad request, " + APP), log.subList(1, log.size()));
        assertFalse(StartAppManager.showInterstitials());
        StartAppManager.showSlider();
        // The slider sends another request and is shown, at log entries 7 and 8.
        assertEquals(List.of("interstitial ad request, " + APP, "slider shown, " + APP), logs("StartApp").subList(7, 9));
    }

    @Test
    public void smaatoInterstitialLoadsOnFirstShowAndShowsOnTheNext() {
        // The first show finds nothing loaded, returns false and only requests an ad.
        assertFalse(SmaatoAdsManager.showInterstitials());
        assertEquals(List.of("interstitial ad request, publisher 1100000001, adspace 130000001"), logs("Smaato"));
        assertTrue(SmaatoAdsManager.showInterstitials());
        assertEquals("Smaato ad", ad());
    }

    @Test
    public void storedStartAppIdAndCampaignAreReadAtNextInit() {
        // Stored values go to the shared preferences read at the next launch; nothing changes
        // until the relaunch.
        MyAdsManager.resetAdsNetworkId("startapp_appID", "12345");
        MyAdsManager.resetAdsNetworkId("campaign", "0001");
        assertEquals("12345", activity.getSharedPreferences("adsnetowrk", 0).getString("startapp_appID", null));
        relaunch();
        // The stored text "0001" is read back as campaign 1.
        assertEquals(1, MyAdsManager.campaign);
        assertEquals(List.of("init, developer YOUR_STARTAPP_DEVELOPER_ID, app 12345", "interstitial ad request, app 12345"),
                logs("StartApp"));
        assertTrue(MyAdsManager.showInterstitials());
        assertEquals("StartApp ad, app 12345", ad());
        closeAd();
        // Closing the StartApp ad sends a fresh request, making four entries.
        assertEquals(4, logs("StartApp").size());
    }

    @Test
    public void adIdsShorterThanFourCharactersAreRefusedOthersReachTheirNetworks() {
        // "123" is too short and null is refused too, so the Smaato publisher stays at its
        // default.
        MyAdsManager.resetAdsNetworkId("smaato_pubID", "123");
        MyAdsManager.resetAdsNetworkId("smaato_pubID", null);
        MyAdsManager.resetAdsNetworkId("smaato_adspace", "0000");
        MyAdsManager.resetAdsNetworkId("admob_bannerID", "ban1");
        MyAdsManager.resetAdsNetworkId("admob_interstitialID", "int1");
        MyAdsManager.resetAdsNetworkId("startapp_devID", "dev1");
        relaunch();
        assertEquals(List.of("banner ad request, ad unit ban1", "interstitial ad request, ad unit int1"), logs("AdMob"));
        assertEquals("init, developer dev1, " + APP, logs("StartApp").get(0));
        assertFalse(SmaatoAdsManager.showInterstitials());
        assertFalse(SmaatoAdsManager.showInterstitials());
        // "0000" passes the length check and reaches Smaato as adspace 0.
        assertEquals("interstitial ad request, publisher 1100000001, adspace 0", logs("Smaato").get(1));
    }

    @Test
    public void interstitialCampaignsTryNetworksInOrderAndFallBackWhenOneHasNothingLoaded() {
        // With the default StartApp ID nothing fills from StartApp, so each campaign shows its
        // next network in line.
        showInOrder("4Ad 4Sm 2Sm 1Ad 1Sm 5Ad 3Sm 2Ad 5Sm");
        MyAdsManager.campaign = 6;
        // Campaign 6 shows no interstitial.
        assertFalse(MyAdsManager.showInterstitials());
        MyAdsManager.resetAdsNetworkId("startapp_appID", "12345");
        relaunch();
        // Once StartApp has a stored app ID it loads, and the order now includes it.
        showInOrder("4Ad 2St 2Ad 3St 3Ad 5St 1St 5Ad 4Sm");
    }

    // each step: campaign, then the start of the network shown ("Ad"Mob, "St"artApp, "Sm"aato)
    static void showInOrder(String plan) {
        for (String step : plan.split(" ")) {
            // For "4Sm" the campaign is 4 and the dialog message must start with "Sm".
            MyAdsManager.campaign = step.charAt(0) - '0';
            int shown = ShadowDialog.getShownDialogs().size();
            assertTrue(step, MyAdsManager.showInterstitials());
            // Each step must open exactly one new dialog.
            assertEquals(step, shown + 1, ShadowDialog.getShownDialogs().size());
            assertTrue(step, ad().startsWith(step.substring(1)));
        }
    }
}
