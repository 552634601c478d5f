/*
 * Drives FacebookManager through login, permission requests, posting scores and achievements, and
 * sharing. Permission and share screens are started for a result, so the tests pop each started
 * intent, check its request code, and send an answer back through the activity into
 * FacebookManager. Each outcome is read from the native callbacks in calls and from the SDK's log
 * lines. The web feed dialog appears as an alert dialog whose buttons are clicked.
 */
package org.cocos2dx.cpp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.Session;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.obdenor.libs.facebook.FacebookManager;

public class FacebookTest extends AppHarness {

    static void fb(String name, Object... args) throws Exception {
        // Through reflection, because some of these methods are private.
        call(FacebookManager.class, name, args);
    }

    void open() {
        // Opens the active session with login UI allowed and a callback that does nothing.
        Session.openActiveSession(activity, true, (session, state, e) -> { });
    }

    IntentForResult asked(int code) {
        // Pops the next started-for-result intent and fails when the request code differs.
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, asked.requestCode);
        return asked;
    }

    void answer(IntentForResult asked, int result, Intent data) {
        // Delivers the result to the activity, whose onActivityResult forwards it to
        // FacebookManager.
        shadowOf(activity).receiveResult(asked.intent, result, data);
    }

    void share() {
        FacebookManager.showShareDialog("http://game.vn", "Game", "Cap", "Desc", "http://game.vn/p.png");
    }

    AlertDialog feedDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the click's posted callbacks reach native code.
        idle();
    }

    @Test
    public void loginWithoutPublishOpensSessionAndReportsSuccess() throws Exception {
        fb("loginFacebook", false);
        assertTrue(Session.getActiveSession().isOpened());
        // Without publish rights the open session alone is enough to report success.
        assertEquals(List.of("fb login 0"), calls);
    }

    @Test
    public void loginWithPublishAsksPermissionAndReportsSuccessOnGrant() throws Exception {
        fb("loginFacebook", true);
        IntentForResult asked = asked(10003);
        assertEquals(List.of("publish_actions", "publish_stream"), asked.intent.getStringArrayListExtra("permissions"));
        // No callback until the permission request is answered.
        assertTrue(calls.isEmpty());
        answer(asked, RESULT_OK, null);
        assertEquals(List.of("fb login 0"), calls);
    }

    @Test
    public void postScoreAsksPermissionThenPostsTheScore() throws Exception {
        open();
        FacebookManager.postScore(1500, true);
        answer(asked(10002), RESULT_OK, null);
        // After the grant the score is posted and native code gets 1003.
        assertEquals(List.of("fb score 1003"), calls);
        assertTrue(logs("FacebookSDK").get(0).matches("POST me/scores .*score=1500.*"));
    }

    @Test
    public void postAchievementAsksPermissionThenPostsTheAchievement() throws Exception {
        open();
        fb("postAchievement", "http://game.vn/ach/1", true);
        answer(asked(10001), RESULT_OK, null);
        assertEquals(List.of("fb achievement 1001"), calls);
        assertTrue(logs("FacebookSDK").get(0).matches("POST me/achievements .*achievement=http://game.vn/ach/1.*"));
    }

    @Test
    public void shareWhenLoggedOutLogsInThenPostsThroughTheWebFeedDialog() {
        share();
        assertTrue(Session.getActiveSession().isOpened());
        click(feedDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, calls.size());
        // The story ID has the form digits, "_feed", digits.
        assertTrue(calls.get(0), calls.get(0).matches("fb share 0 \\d+_feed\\d+"));
        assertTrue(logs("FacebookSDK").get(logs("FacebookSDK").size() - 1).contains("link: http://game.vn"));
        FacebookManager.postScore(7, true);
        answer(asked(10002), RESULT_OK, null);
        // The later permission answer must not bring the feed dialog back.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareWithFacebookAppUsesItsShareDialog() {
        // With the Facebook app installed, sharing goes through its share screen instead of the
        // web dialog.
        install("com.facebook.katana");
        open();
        share();
        IntentForResult asked = asked(5002);
        assertEquals(Intent.ACTION_SEND, asked.intent.getAction());
        assertEquals("com.facebook.katana", asked.intent.getPackage());
        assertEquals("http://game.vn", asked.intent.getStringExtra("link"));
        // A completed answer with a post ID reports code 0 and that ID.
        answer(asked, RESULT_OK, new Intent().putExtra("completed", true).putExtra("post_id", "42_7"));
        assertEquals(List.of("fb share 0 42_7"), calls);
    }

    @Test
    public void refusedPermissionReportsLoginErrorAndPostErrors() throws Exception {
        fb("loginFacebook", true);
        answer(asked(10003), RESULT_CANCELED, null);
        FacebookManager.postScore(10, true);
        answer(asked(10002), RESULT_CANCELED, null);
        fb("postAchievement", "http://game.vn/ach/1", true);
        answer(asked(10001), RESULT_CANCELED, null);
        // Each refusal gives its own error code and nothing is posted.
        assertEquals(List.of("fb login -1", "fb score 102", "fb achievement 102"), calls);
        assertTrue(logs("FacebookSDK").stream().noneMatch(log -> log.startsWith("POST")));
    }

    @Test
    public void grantedPermissionLetsLaterPostsGoAtOnce() throws Exception {
        open();
        FacebookManager.postScore(1, true);
        answer(asked(10002), RESULT_OK, null);
        calls.clear();
        FacebookManager.postScore(2, true);
        fb("postAchievement", "http://game.vn/ach/2", true);
        fb("loginFacebook", true);
        fb("loginFacebook", false);
        // Once publish rights are granted, no later call asks again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("fb score 1003", "fb achievement 1001", "fb login 0", "fb login 0"), calls);
    }

    @Test
    public void postsWithoutOpenSessionDoNothing() throws Exception {
        // With no session open, posts are dropped with no callback and no log.
        FacebookManager.postScore(5, true);
        fb("postAchievement", "http://game.vn/ach/1", true);
        open();
        Session.getActiveSession().close();
        FacebookManager.postScore(5, false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(calls.isEmpty());
        assertTrue(logs("FacebookSDK").isEmpty());
    }

    @Test
    public void webFeedDialogCancelAndClosedSessionAnswers() {
        open();
        share();
        click(feedDialog(), AlertDialog.BUTTON_NEGATIVE);
        share();
        Session.getActiveSession().close();
        click(feedDialog(), AlertDialog.BUTTON_POSITIVE);
        // Cancel reports 1; confirming after the session closed reports 2.
        assertEquals(List.of("fb share 1 null", "fb share 2 null"), calls);
    }

    @Test
    public void nativeShareDialogCancelAndErrorAnswers() {
        install("com.facebook.katana");
        open();
        share();
        answer(asked(5002), RESULT_CANCELED, null);
        share();
        answer(asked(5002), RESULT_OK, new Intent().putExtra("error", "network"));
        // The app's share screen gives the same codes: cancel 1, an error extra 2.
        assertEquals(List.of("fb share 1 null", "fb share 2 null"), calls);
    }
}
