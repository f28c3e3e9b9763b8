/*
 * Stand-in for Google Analytics' Logger (see GoogleAnalytics): keeps the log level.
 */
package com.google.android.gms.analytics;

public class Logger {

    public enum LogLevel {VERBOSE, INFO, WARNING, ERROR}

    private LogLevel level = LogLevel.WARNING;

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }
}
