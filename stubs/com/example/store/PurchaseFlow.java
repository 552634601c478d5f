// Stand-in for the store's purchase flow (no billing library is named): every purchase answers
// unpaid, a failure, unless a test's own call has set another answer.
package com.example.store;

import android.app.Activity;
import android.util.Log;

import java.util.function.Consumer;

public class PurchaseFlow {
    public interface Listener {
        void onPaid(int coin);

        void onCancelled();

        void onFailed(int returnCode);
    }

    public static final int NOT_PAID = 1;

    public static Consumer<Listener> answer = listener -> listener.onFailed(NOT_PAID);

    public static void purchase(Activity activity, String productId, String content, Listener listener) {
        Log.d("PurchaseFlow", "purchase " + productId + " for " + activity.getPackageName() + ": " + content);
        answer.accept(listener);
    }
}
