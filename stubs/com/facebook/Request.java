// Stand-in for the Facebook SDK 3.x Request: logs what would go to the Graph API and answers on this device at once.
package com.facebook;

import android.util.Log;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;

public class Request {
    private static int posts;
    private final Session session;
    private final String graphPath;
    private final OpenGraphAction action;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    private Request(Session session, String graphPath, OpenGraphAction action, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.action = action;
        this.callback = callback;
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, null, callback);
    }

    public static Request newPostOpenGraphActionRequest(Session session, OpenGraphAction action, Callback callback) {
        return new Request(session, "me/" + action.getProperty("type"), action, callback);
    }

    /**
     * The SDK sends all the requests as one batched call and returns a task; this stub returns
     * nothing and runs each request on its own in order, so each callback fires before the next
     * request starts.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void executeAsync() {
        Log.d("FacebookSDK", (action == null ? "GET " : "POST ") + graphPath + (action == null ? "" : " " + action));
        if (!session.isOpened()) {
            callback.onCompleted(new Response(null, new FacebookRequestError("Session is not open")));
        } else if (action != null && !session.getPermissions().contains("publish_actions")) {
            callback.onCompleted(new Response(null, new FacebookRequestError("publish_actions permission not granted")));
        } else {
            String userId = Integer.toUnsignedString(session.getAccessToken().hashCode());
            GraphObject result = new GraphObject.Impl();
            result.setProperty("id", action == null ? userId : userId + "_" + ++posts);
            callback.onCompleted(new Response(result, null));
        }
    }
}
