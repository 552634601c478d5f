// Stand-in for the Facebook SDK 3.x Session: opens at once on this device, no Facebook server.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    static Session active;
    private final String accessToken = UUID.randomUUID().toString();
    private final List<String> permissions = new ArrayList<>();
    final List<StatusCallback> callbacks = new ArrayList<>();
    private SessionState state;
    private NewPermissionsRequest pending;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final Activity activity;
        final List<String> permissions;
        int requestCode = 5001;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        /**
         * The audience is dropped here; the SDK passes it on with the permission request.
         */
        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    public static Session getActiveSession() {
        return active;
    }

    /**
     * The activity and allowLoginUI are ignored and nothing is returned, whereas the SDK returns
     * the session and may show the login screen before it opens.
     */
    public static void openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        active = new Session();
        active.callbacks.add(callback);
        active.setState(SessionState.OPENED);
    }

    private void setState(SessionState state) {
        this.state = state;
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, state, null);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state != null && state != SessionState.CLOSED;
    }

    public void close() {
        setState(SessionState.CLOSED);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        pending = request;
        Intent intent = new Intent("com.facebook.REQUEST_PERMISSIONS");
        request.activity.startActivityForResult(intent.putStringArrayListExtra("permissions", new ArrayList<>(request.permissions)), request.requestCode);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (pending == null || requestCode != pending.requestCode) {
            return false;
        }
        List<String> asked = pending.permissions;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            permissions.addAll(asked);
            setState(SessionState.OPENED_TOKEN_UPDATED);
        }
        return true;
    }
}
