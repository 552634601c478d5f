// Stand-in for the Facebook SDK 3.x UiLifecycleHelper: makes the (unopened) active session and ties a status
// callback and a pending share dialog to the activity.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (Session.active == null) {
            Session.active = new Session();
        }
    }

    public void onResume() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().callbacks.add(callback);
        }
    }

    public void onPause() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().callbacks.remove(callback);
        }
    }

    public void onDestroy() {
    }

    /**
     * Empty here; the SDK saves the active session and any pending dialog call into outState, so
     * this stub loses both when the activity is recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        if (pendingCall == null || requestCode != pendingCall.requestCode) {
            return;
        }
        Bundle extras = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
        if (extras.containsKey("error")) {
            dialogCallback.onError(pendingCall, new FacebookException(extras.getString("error")), extras);
        } else {
            dialogCallback.onComplete(pendingCall, extras);
        }
        pendingCall = null;
    }
}
