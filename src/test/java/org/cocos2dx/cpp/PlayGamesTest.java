/*
 * Exercises the Google Play games bridge: score submits, achievements, the achievement and
 * leaderboard screens, and behaviour when signed out or when Play services are missing. Calls to
 * the games server appear as PlayGames log lines, and screens as intents started for a result.
 * Best scores are kept between launches, so several tests relaunch and check which submits still
 * go out.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.obdenor.libs.googleplayservice.GooglePlayManager;

public class PlayGamesTest extends AppHarness {
    /**
     * Logged suffix of a submit to the single default leaderboard.
     */
    static final String BOARD = "to leaderboard LEADERBOARD_PLACEHOLDER_ID";

    /**
     * Pops the next started-for-result intent and checks its action and request code.
     */
    Intent started(String action, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    @Test
    public void signedInCallsReachTheGamesServerAndScreensStart() {
        GooglePlayManager.submitScore(50);
        GooglePlayManager.unlockAchiement("ach1");
        GooglePlayManager.incrementalAchiement("ach2");
        assertEquals(List.of("submit score 50 " + BOARD, "unlock achievement ach1", "increment achievement ach2 by 1"),
                logs("PlayGames"));
        GooglePlayManager.showAchiement();
        // Achievements open with request code 1000 and both leaderboard screens with 1607.
        started("games.SHOW_ACHIEVEMENTS", 1000);
        GooglePlayManager.showAllLeatherBoard();
        started("games.SHOW_ALL_LEADERBOARDS", 1607);
        GooglePlayManager.showLeatherBoard();
        assertEquals("LEADERBOARD_PLACEHOLDER_ID", started("games.SHOW_LEADERBOARD", 1607).getStringExtra("leaderboardId"));
    }

    @Test
    public void submitScoreSendsOnlyAStrictlyHigherBestKeptPerModeAndForTheSingleBoardAcrossLaunches() {
        // Only a score strictly above the stored best for its board is sent: 0 and the second 120
        // are not, and neither is 90.
        GooglePlayManager.submitScore(0);
        GooglePlayManager.submitScore(120);
        GooglePlayManager.submitScore(120);
        GooglePlayManager.submitScore(90);
        // Each mode keeps its own best, apart from the single board.
        GooglePlayManager.submitScore(100, "easy");
        GooglePlayManager.submitScore(100, "easy");
        GooglePlayManager.submitScore(50, "hard");
        assertEquals(List.of("submit score 120 " + BOARD, "submit score 100 to leaderboard easy",
                "submit score 50 to leaderboard hard"), logs("PlayGames"));
        // Bests survive the relaunch, so 120 and easy 100 are dropped while 121 and 101 go out.
        relaunch();
        GooglePlayManager.submitScore(120);
        GooglePlayManager.submitScore(100, "easy");
        GooglePlayManager.submitScore(121);
        GooglePlayManager.submitScore(101, "easy");
        assertEquals(List.of("submit score 121 " + BOARD, "submit score 101 to leaderboard easy"), logs("PlayGames"));
    }

    @Test
    public void signedOutDropsUpdatesAndScreensAskForSignInWhoseButtonSignsInAgain() throws Exception {
        // Stopping the activity signs out of Play games.
        controller.pause().stop();
        GooglePlayManager.unlockAchiement("ach1");
        GooglePlayManager.incrementalAchiement("ach1");
        AlertDialog dialog = null;
        for (String show : new String[] {"showAchiement", "showLeatherBoard", "showAllLeatherBoard"}) {
            // Reset so each screen call is checked against its own dialog.
            ShadowAlertDialog.reset();
            call(GooglePlayManager.class, show);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("You need Sign-In first", shadowOf(dialog).getMessage());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        // The dialog's positive button starts sign-in again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        GooglePlayManager.unlockAchiement("ach2");
        // Only the update made after sign-in is logged, so the earlier ones were dropped, not
        // queued.
        assertEquals(List.of("unlock achievement ach2"), logs("PlayGames"));
        GooglePlayManager.showAchiement();
        started("games.SHOW_ACHIEVEMENTS", 1000);
    }

    @Test
    public void withoutPlayServicesEveryPlayGamesCallDoesNothingNotEvenKeepingABest() throws Exception {
        // Clears the static helper before the relaunch that finds Play services missing.
        setStatic(GooglePlayManager.class, "mHelper", null);
        shadowOf(activity.getPackageManager()).removePackage("com.google.android.gms");
        relaunch();
        GooglePlayManager.submitScore(10);
        GooglePlayManager.submitScore(10, "easy");
        GooglePlayManager.unlockAchiement("ach1");
        GooglePlayManager.incrementalAchiement("ach1");
        GooglePlayManager.showAchiement();
        GooglePlayManager.showLeatherBoard();
        GooglePlayManager.showAllLeatherBoard();
        GooglePlayManager.shareInPlus("hi");
        idle();
        // No server call, no screen and no dialog come from any call.
        assertEquals(List.of(), logs("PlayGames"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        install("com.google.android.gms");
        // The earlier activity is cycled through pause, resume and stop before Play services
        // return.
        controller.pause().resume().pause().stop();
        relaunch();
        GooglePlayManager.submitScore(10);
        GooglePlayManager.submitScore(10, "easy");
        // Score 10 goes out again, so nothing was kept as a best while Play services were missing.
        assertEquals(List.of("submit score 10 " + BOARD, "submit score 10 to leaderboard easy"), logs("PlayGames"));
    }
}
