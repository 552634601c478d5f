// Stand-in for Google+ PlusShare: the builder makes a plain ACTION_SEND intent, no Google+ app needed.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The activity passed to the builder is ignored, whereas the real builder uses it to aim the
 * intent at the Google+ share screen.
 */
public class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(String text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            intent.putExtra("contentUrl", url.toString());
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId) {
            intent.putExtra("deepLinkId", deepLinkId);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
