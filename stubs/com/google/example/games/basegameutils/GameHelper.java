// Stand-in for the Play Games sample's GameHelper: sign-in succeeds at once on start, no Google server.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;
    private GameHelperListener listener;
    private GoogleApiClient client;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public GameHelper(Activity activity, int clients) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        client = new GoogleApiClient();
    }

    public void onStart(Activity activity) {
        client.connect();
        listener.onSignInSucceeded();
    }

    public void onStop() {
        client.disconnect();
    }

    // Sign-in never needs a resolution activity here, so no result is for this helper.
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
