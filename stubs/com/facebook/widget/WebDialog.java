// Stand-in for the Facebook SDK 3.x WebDialog: a local Post/Cancel dialog in place of the web feed page.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends AlertDialog {
    private static int posts;
    private OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Session session;
        private final Bundle params;
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.session = session;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, session, params, listener);
        }
    }

    private WebDialog(Context context, Session session, Bundle params, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
        StringBuilder feed = new StringBuilder();
        for (String key : params.keySet()) {
            feed.append(key).append(": ").append(params.getString(key)).append('\n');
        }
        setTitle("Post to Facebook");
        setMessage(feed);
        setButton(BUTTON_POSITIVE, "Post", (dialog, which) -> {
            Bundle values = new Bundle();
            if (!session.isOpened()) {
                answer(values, new FacebookException("Session is no longer open"));
                return;
            }
            Log.d("FacebookSDK", "POST me/feed " + feed);
            // The post id is built locally from the access token's hash and a counter; the SDK
            // returns the id that the server gives the new post.
            values.putString("post_id", Integer.toUnsignedString(session.getAccessToken().hashCode()) + "_feed" + ++posts);
            answer(values, null);
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> { });
        setOnDismissListener(dialog -> answer(new Bundle(), new FacebookOperationCanceledException("Feed dialog closed")));
    }

    private void answer(Bundle values, FacebookException error) {
        if (listener != null) {
            listener.onComplete(values, error);
        }
        listener = null;
    }
}
