// Stand-in for the Smaato SDK's banner response status.
package com.smaato.soma.bannerutilities.constant;

public enum BannerStatus {
    SUCCESS, ERROR
}
