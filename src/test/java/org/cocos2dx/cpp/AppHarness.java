/*
 * Shared base for the app tests: each test gets a new AppActivity launched through Robolectric
 * with Play services marked installed. The shadow classes replace the bridges' native methods so
 * that, instead of reaching a native library, each call is written as a line into the calls list
 * the tests compare. launch resets statics that would otherwise carry over from earlier tests,
 * then relaunch builds the activity. The static helpers let tests call private bridge methods,
 * pump the UI thread and read logs by tag.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.Session;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import vn.briteto.cocos2d.libs.Payment;
import vn.obdenor.cocos2dx.libs.Cocos2dxAdmob;
import vn.obdenor.cocos2dx.libs.Cocos2dxButton;
import vn.obdenor.cocos2dx.libs.Cocos2dxVibrator;
import vn.obdenor.libs.facebook.FacebookManager;
import vn.obdenor.libs.startapp.StartAppManager;

/** Launches AppActivity as Android would; the bridges' native calls are recorded in {@link #calls}. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.NativePayment.class, AppHarness.NativeButton.class, AppHarness.NativeAdmob.class,
        AppHarness.NativeFacebook.class})
public abstract class AppHarness {
    // Thread-safe list because native callbacks may come from a game thread while the test thread
    // reads it.
    static final List<String> calls = new CopyOnWriteArrayList<>();
    // Controller of the latest launch; relaunch replaces it without destroying the earlier
    // activity.
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void launch() throws Exception {
        calls.clear();
        // Cleared so the vibrator is looked up again for the new activity.
        setStatic(Cocos2dxVibrator.class, "vibrator", null);
        // No Facebook session may carry over from an earlier test.
        setStatic(Session.class, "active", null);
        // The StartApp retry count starts at zero so every test sees the full run of retries.
        StartAppManager.numberRetryLoadInterstitials = 0;
        // Play services must look installed, or the games manager does nothing.
        install("com.google.android.gms");
        relaunch();
    }

    void relaunch() {
        // Logs are cleared first so logs only shows lines from this launch.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        activity = controller.get();
    }

    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Registers a bare package so code checking for an installed app finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Must be a static field; private ones are allowed.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Calls a static method as JNI may, private ones too. */
    static Object call(Class<?> type, String name, Object... args) throws Exception {
        // The first declared method matching name and argument count is used; with two overloads
        // of the same count the choice follows getDeclaredMethods order.
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                // Arguments are unboxed by invoke; anything the method throws comes back wrapped
                // in InvocationTargetException.
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds; portal requests answer on a worker thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; a timeout does not fail here, so the
        // caller's next assert does.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    static List<String> logs(String tag) {
        // Message texts for that tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    Intent nextStarted() {
        // Pops the next started intent, null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Implements(Payment.class)
    public static class NativePayment {
        @Implementation
        protected static void nativeOnLogin(int errCode, String username, String password) {
            // Line format checked by the tests: error code, username, password.
            calls.add("login " + errCode + " " + username + " " + password);
        }

        @Implementation
        protected static void nativeOnPaymentSuccess(int coin) {
            calls.add("paid " + coin);
        }

        @Implementation
        protected static void nativeOnPaymentFailure(int returnCode) {
            calls.add("payment failed " + returnCode);
        }

        @Implementation
        protected static void nativeOnPaymentCancel() {
            calls.add("payment cancelled");
        }
    }

    @Implements(Cocos2dxButton.class)
    public static class NativeButton {
        @Implementation
        protected static void nativeOnLogin(int errCode, String username, String password) {
            // Same format as the payment login, so both bridges are checked the same way.
            calls.add("login " + errCode + " " + username + " " + password);
        }
    }

    @Implements(Cocos2dxAdmob.class)
    public static class NativeAdmob {
        @Implementation
        protected static void nativeOnDismissScreen() {
            calls.add("admob dismiss");
        }

        @Implementation
        protected static void nativeOnPresentScreen() {
            calls.add("admob present");
        }

        @Implementation
        protected static void nativeOnShowInterstitialAd() {
            calls.add("admob show");
        }
    }

    @Implements(FacebookManager.class)
    public static class NativeFacebook {
        @Implementation
        protected static void nativeLoginCallback(int code) {
            calls.add("fb login " + code);
        }

        @Implementation
        protected static void nativeScoreCallback(int code) {
            calls.add("fb score " + code);
        }

        @Implementation
        protected static void nativeAchievementCallback(int code) {
            calls.add("fb achievement " + code);
        }

        @Implementation
        protected static void nativeShareDialogComplete(int code, String storyID) {
            // Share result code then story ID, which prints as "null" when there is none.
            calls.add("fb share " + code + " " + storyID);
        }
    }
}
