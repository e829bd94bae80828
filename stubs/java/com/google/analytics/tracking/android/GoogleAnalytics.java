package com.google.analytics.tracking.android;

// Stand-in for the analytics library: the instance holding the logger, which writes to android.util.Log.

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private Logger logger = new LogcatLogger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** Marks hits as not to be sent: nothing is sent either way. */
    public void setDryRun(boolean dryRun) {
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /** Writes each message whose level is at least the level set. */
    static class LogcatLogger implements Logger {
        private static final String TAG = "App";
        private LogLevel level = LogLevel.WARNING;

        @Override public LogLevel getLogLevel() { return level; }
        @Override public void setLogLevel(LogLevel level) { this.level = level; }
        @Override public void error(Exception e) { if (on(LogLevel.ERROR)) Log.e(TAG, String.valueOf(e), e); }
        @Override public void verbose(String s) { if (on(LogLevel.VERBOSE)) Log.v(TAG, s); }
        @Override public void info(String s) { if (on(LogLevel.INFO)) Log.i(TAG, s); }
        @Override public void warn(String s) { if (on(LogLevel.WARNING)) Log.w(TAG, s); }
        @Override public void error(String s) { if (on(LogLevel.ERROR)) Log.e(TAG, s); }

        private boolean on(LogLevel at) { return at.compareTo(level) >= 0; }
    }
}
