/*
 * Wraps a GameHelper for Google Play games sign-in, achievements, leaderboards and Google+ sharing
 * behind static methods that all share one activity, one helper and one availability flag.
 * initManager must run first: it stores the activity and view, opens the default shared
 * preferences and checks Play services. Only if they are available does it build and set up the
 * helper and read the leaderboard id from the manifest meta-data. start, stop and activityResult
 * forward to the helper while the flag is true, and resume refreshes the flag. The show methods
 * post to the UI thread and either open a games screen or offer a sign-in dialog, and the score
 * methods submit only scores above the best kept in preferences.
 */
package vn.obdenor.libs.googleplayservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Extends FragmentActivity, but its working API is static; within this class the object built by
 * getInstance serves only to call checkPlayServices.
 */
public class GooglePlayManager extends FragmentActivity {

    /**
     * Stays null unless initManager found Play services available, and resume keeps the flag false
     * while it is null, so the flag-guarded calls never reach a null helper.
     */
    private static GameHelper mHelper;
    private static GLSurfaceView mGLSurfaceView = null;
    private static Activity mActivity = null;

    /**
     * Gate checked by the lifecycle, achievement, leaderboard, score and share methods before they
     * touch the helper.
     */
    private static boolean isGooglePlayServicesAvailable = false;

    /**
     * Request code for both leaderboard screens; the achievements screen uses 1000 and the share
     * screen 0, and their results arrive in the host activity's onActivityResult, which can pass
     * them on to activityResult.
     */
    private final static int REQUEST_LEADERBOARD = 1607;
    private static final String DIALOG_ERROR = "dialog_error";

    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Filled from the manifest meta-data key LEADERBOARD_ID by onLoadLeatherBoard; it is null if
     * the key is absent, and showLeatherBoard and submitScore(long) pass it on as is.
     */
    private static String LEADERBOARD_ID = null;

    /**
     * Default preferences of the activity, holding best scores under keys starting with
     * bestScoreGPM; this is set only in initManager, so the score methods need initManager to have
     * run.
     */
    private static SharedPreferences sharedPreferences;

    public static GooglePlayManager instance = null;

    /**
     * Creates the instance on first call with a plain constructor, so it has no window or context
     * of its own, which is why checkPlayServices queries for mActivity rather than this.
     */
    public static GooglePlayManager getInstance() {
        if (instance == null)
            instance = new GooglePlayManager();
        return instance;
    }

    public static void initManager(Activity activity, GLSurfaceView glSurfaceView, Bundle savedInstanceState) {
        mActivity = activity;
        mGLSurfaceView = glSurfaceView;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Must follow the mActivity assignment above, since checkPlayServices checks availability
        // against mActivity.
        isGooglePlayServicesAvailable = getInstance().checkPlayServices();
        if (isGooglePlayServicesAvailable) {

            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);

            // The listener only logs the outcome; sign-in state is read later through
            // mHelper.isSignedIn rather than being kept here.
            GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
                @Override
                public void onSignInFailed() {
                    Log.e("", "sign in fail");
                }

                @Override
                public void onSignInSucceeded() {
                    Log.e("", "sign in success");
                }
            };

            mHelper.setup(gameHelperListener);
            // The leaderboard id is read only on this path, so it stays null when Play services
            // are missing.
            onLoadLeatherBoard();
        }
    }

    public static void onSaveInstanceStateGG(Bundle savedInstanceState) {
    }

    /**
     * Reads the application's manifest meta-data. If the package lookup fails, or the metaData
     * bundle is null and getString throws, the error is only printed and LEADERBOARD_ID keeps its
     * previous value.
     */
    public static void onLoadLeatherBoard() {
        try {
            ApplicationInfo ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            try {
                LEADERBOARD_ID = bundle.getString("LEADERBOARD_ID");
            } catch (Exception e) {

                e.printStackTrace();
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    public static void resume() {
        // Re-checked on every resume, so start, stop and activityResult follow the latest result
        // of checkPlayServices, once initManager has built mHelper.
        isGooglePlayServicesAvailable = mHelper != null && getInstance().checkPlayServices();
    }

    /**
     * Forward the host activity's onStart here and its onStop through stop; both do nothing while
     * the flag is false.
     */
    public static void start() {
        if (isGooglePlayServicesAvailable) {
            mHelper.onStart(mActivity);
        }
    }

    public static void stop() {
        if (isGooglePlayServicesAvailable) {
            mHelper.onStop();
        }
    }

    /**
     * Passes the result on without filtering by request code, leaving the helper to decide which
     * codes it handles.
     */
    public static void activityResult(int requestCode, int responseCode, Intent intent) {
        if (isGooglePlayServicesAvailable) {
            mHelper.onActivityResult(requestCode, responseCode, intent);
        }

    }

    /**
     * Builds the dialog but does not show it. Its Sign-In button calls connect on the helper's API
     * client directly, and Close just dismisses. It needs mActivity and mHelper set, so the
     * callers here build it on the UI thread after the flag check.
     */
    public static Dialog makeReSignInDialog() {

        return new AlertDialog.Builder(mActivity).setMessage("You need Sign-In first")
                .setPositiveButton("Sign-In", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mHelper.getApiClient().connect();
                    }
                }).setNegativeButton("Close", null).create();

    }

    /**
     * Adds one step to an incremental achievement. While the user is signed out the step is
     * skipped, not queued.
     */
    public static void incrementalAchiement(String achiementId) {

        if (isGooglePlayServicesAvailable && mHelper.isSignedIn()) {
            Games.Achievements.increment(mHelper.getApiClient(), achiementId, 1);
            Log.e("", "google play service Increse achiment");
        }

    }

    /**
     * Same guard as incrementalAchiement: an unlock is dropped, not retried, while the user is
     * signed out.
     */
    public static void unlockAchiement(String achiementId) {
        if (isGooglePlayServicesAvailable && mHelper.isSignedIn()) {
            Games.Achievements.unlock(mHelper.getApiClient(), achiementId);
        }

    }

    /**
     * Only SUCCESS counts as available; any other status code returns false, and nothing is shown
     * to the user here.
     */
    private boolean checkPlayServices() {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts to the UI thread because it shows a dialog or starts an activity. The sign-in state is
     * read when the task runs, not when this method is called.
     */
    public static void showAchiement() {

        if (isGooglePlayServicesAvailable && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (!mHelper.isSignedIn()) {
                            makeReSignInDialog().show();
                        } else {
                            mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same flow as showAchiement, but it opens the list of all leaderboards; any exception is
     * printed and swallowed.
     */
    public static void showAllLeatherBoard() {
        if (isGooglePlayServicesAvailable && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (!mHelper.isSignedIn()) {
                            makeReSignInDialog().show();
                        } else {
                            mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), REQUEST_LEADERBOARD);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same flow as showAllLeatherBoard, but it opens only the leaderboard named by LEADERBOARD_ID.
     */
    public static void showLeatherBoard() {

        if (isGooglePlayServicesAvailable && mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (!mHelper.isSignedIn()) {
                            makeReSignInDialog().show();
                        } else {
                            mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), LEADERBOARD_ID), REQUEST_LEADERBOARD);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }


    /**
     * mode serves twice: as a suffix of the preference key, so each mode keeps its own best, and
     * as the leaderboard id sent to Games. Example: with 120 stored as the best for a mode, a
     * score of 150 is saved and submitted, while 120 or 90 is dropped without any call to Games.
     */
    public static void submitScore(long score,String mode){
        if (isGooglePlayServicesAvailable) {
            long bestScore = sharedPreferences.getLong("bestScoreGPM"+mode, 0);
            if (score > bestScore) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("bestScoreGPM"+mode, score);
                // The new best is saved before the submit runs and whatever its outcome, so the
                // local record can be ahead of the leaderboard.
                editor.commit();
                if (isGooglePlayServicesAvailable) {
                    Log.e("", "call submit score " + score);
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // score and mode are effectively final parameters, which lets
                                    // the anonymous Runnable capture them.
                                    Games.Leaderboards.submitScore(mHelper.getApiClient(), mode, score);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
        }
    }
    /**
     * Same flow as the mode overload, but with the single key bestScoreGPM and LEADERBOARD_ID as
     * the target, so its best is kept apart from the per-mode bests.
     */
    public static void submitScore(long score) {
        if (isGooglePlayServicesAvailable) {
            long bestScore = sharedPreferences.getLong("bestScoreGPM", 0);
            if (score > bestScore) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("bestScoreGPM", score);
                editor.commit();
                if (isGooglePlayServicesAvailable) {
                    Log.e("", "call submit score " + score);
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Games.Leaderboards.submitScore(mHelper.getApiClient(), LEADERBOARD_ID, score);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

            }
        }
    }

    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
    }

    /**
     * Google+ Share
     *
     * @param message
     */
    public static void shareInPlus(final String message) {
        // Builds a plain-text share holding the message, a fixed content URL and a deep-link id
        // made from the app's package name, then starts it on the UI thread with request code 0.
        if (isGooglePlayServicesAvailable) {
            Log.e("", "share plus");
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent shareIntent = new PlusShare.Builder(mActivity)
                                    .setType("text/plain")
                                    .setText(message)
                                    .setContentUrl(Uri.parse("http://studio.example/game.html"))
                                    .setContentDeepLinkId("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())
                                    .getIntent();


                            mActivity.startActivityForResult(shareIntent, 0);
                            Log.e("", "aaaa");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /* Creates a dialog for an error message */
    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // The code travels in the fragment arguments so that the fragment can rebuild the dialog
        // after it is recreated.
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }

    /* A fragment to display an error dialog */
    public static class ErrorDialogFragment extends DialogFragment {
        public ErrorDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // REQUEST_RESOLVE_ERROR is the request code that the resolution screen reports back
            // with.
            return GooglePlayServicesUtil.getErrorDialog(errorCode,
                    getActivity(), REQUEST_RESOLVE_ERROR);
        }

        /**
         * Requires the hosting activity to be a GooglePlayManager, because getActivity is cast to
         * it.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            ((GooglePlayManager) getActivity()).onDialogDismissed();
        }
    }

}
