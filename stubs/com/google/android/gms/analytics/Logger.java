// Stand-in for Google Analytics' Logger: the level is accepted and ignored.
package com.google.android.gms.analytics;

public class Logger {
    public enum LogLevel { VERBOSE }

    public void setLogLevel(LogLevel level) {
    }
}
