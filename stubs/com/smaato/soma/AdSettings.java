// Stand-in for the Smaato SDK's ad settings: the ids a request carries; a request is logged and judged here, no Smaato server.
package com.smaato.soma;

import android.util.Log;

public class AdSettings {
    private int publisherId;
    private int adspaceId;

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(int adspaceId) {
        this.adspaceId = adspaceId;
    }

    // Returns null when the request would be filled, else the error.
    public String request(String kind) {
        Log.i("Smaato", kind + " ad request, publisher " + publisherId + ", adspace " + adspaceId);
        return publisherId <= 0 ? "bad publisher id " + publisherId
                : adspaceId <= 0 ? "bad adspace id " + adspaceId : null;
    }
}
