/*
 * Checks what a freshly launched AppActivity sets up and the small native bridges it starts. The
 * view tree is read through the engine view's parent to confirm the banner layers. Analytics,
 * toasts, vibration and external storage are each called directly, as native code would call them,
 * and checked through the shadows Robolectric provides.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import vn.obdenor.cocos2dx.libs.Cocos2dxUIMessage;
import vn.obdenor.cocos2dx.libs.Cocos2dxVibrator;
import vn.obdenor.cocos2dx.libs.Storage;

public class AppActivityTest extends AppHarness {

    @Test
    public void startLaysHiddenBannersOfEachNetworkOverTheEngineViewAndSignsIn() {
        // The engine view's parent is the activity's content frame holding all banner layers.
        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        assertEquals(frame, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // One engine view plus one layer for each of three networks.
        assertEquals(4, frame.getChildCount());
        // Layers 1 to 3 in order carry the AdMob, StartApp and Smaato banner view classes.
        String[] banners = {"AdView", "Banner", "BannerView"};
        for (int i = 1; i < 4; i++) {
            View banner = ((ViewGroup) frame.getChildAt(i)).getChildAt(0);
            assertEquals(banners[i - 1], banner.getClass().getSimpleName());
            assertTrue(banner.getVisibility() != View.VISIBLE);
        }
        // Sign-in to Play games succeeds during launch.
        assertTrue(logs("").contains("sign in success"));
    }

    @Test
    public void trackScreenSendsAScreenView() {
        AnalyticsApplication.getInstance().trackScreen("MainMenu");
        assertEquals(List.of("send screenview tracker=UA-XXXXXXXX-X screen=MainMenu"), logs("GoogleAnalytics"));
    }

    @Test
    public void toastShowsTheText() {
        Cocos2dxUIMessage.showToast("Level up");
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateRunsForOneHundredMilliseconds() {
        // Whatever length is asked, the bridge vibrates for 100 ms, so 500 still gives 100.
        Cocos2dxVibrator.vibrate(500);
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void folderIsMadeUnderExternalStorageAndItsPathReturned() {
        File folder = new File(Environment.getExternalStorageDirectory(), "game/saves");
        // The folder is made, parents included, under external storage and its full path is
        // returned.
        assertEquals(folder.toString(), Storage.requestCreateFolderExternalStorage("game/saves"));
        assertTrue(folder.isDirectory());
    }
}
