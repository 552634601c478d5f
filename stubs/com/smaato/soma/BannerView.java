// Stand-in for the Smaato SDK's banner: a plain View; a load is logged and answered at once from the ids, no Smaato server.
package com.smaato.soma;

import android.content.Context;
import android.view.View;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public class BannerView extends View implements AdDownloaderInterface {
    private final AdSettings settings = new AdSettings();
    private AdListenerInterface listener;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return settings;
    }

    public void addAdListener(AdListenerInterface listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        String error = settings.request("banner");
        listener.onReceiveAd(this, new ReceivedBannerInterface() {
            public BannerStatus getStatus() {
                return error == null ? BannerStatus.SUCCESS : BannerStatus.ERROR;
            }

            public String getErrorMessage() {
                return error;
            }
        });
    }
}
