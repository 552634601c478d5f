// Stand-in for Play Games' Games: calls need a connected client; updates are logged instead of sent to the games server.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The achievement and leaderboard intents hold only a bare action and, for one leaderboard, its
 * id, unlike the real ones, which open Play Games screens.
 */
public final class Games {
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private static void check(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }

    public static class AchievementsApi {
        public void increment(GoogleApiClient client, String id, int steps) {
            check(client);
            Log.i("PlayGames", "increment achievement " + id + " by " + steps);
        }

        public void unlock(GoogleApiClient client, String id) {
            check(client);
            Log.i("PlayGames", "unlock achievement " + id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsApi {
        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            check(client);
            return new Intent("games.SHOW_ALL_LEADERBOARDS");
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            check(client);
            return new Intent("games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            check(client);
            Log.i("PlayGames", "submit score " + score + " to leaderboard " + leaderboardId);
        }
    }
}
