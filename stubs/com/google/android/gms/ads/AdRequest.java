// Stand-in for the Google Mobile Ads (AdMob) request: carries nothing, no AdMob server.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
