package com.google.a.a.a;

// Stand-in for the analytics library: the session holding the logger, which writes to android.util.Log.

import android.content.Context;
import android.util.Log;

public class ap {
    private static ap session;
    private at logger = new LogcatLogger();

    public static synchronized ap a(Context context) {
        if (session == null) session = new ap();
        return session;
    }

    /** Switches sending on or off: nothing is sent either way. */
    public void a(boolean on) {
    }

    public at d() {
        return logger;
    }

    public void a(at logger) {
        this.logger = logger;
    }

    /** Writes each message whose level is at least the level set. */
    static class LogcatLogger implements at {
        private static final String TAG = "App";
        private au level = au.WARNING;

        @Override public au a() { return level; }
        @Override public void a(au level) { this.level = level; }
        @Override public void a(Exception e) { if (on(au.ERROR)) Log.e(TAG, String.valueOf(e), e); }
        @Override public void a(String s) { if (on(au.VERBOSE)) Log.v(TAG, s); }
        @Override public void b(String s) { if (on(au.INFO)) Log.i(TAG, s); }
        @Override public void c(String s) { if (on(au.WARNING)) Log.w(TAG, s); }
        @Override public void d(String s) { if (on(au.ERROR)) Log.e(TAG, s); }

        private boolean on(au at) { return at.compareTo(level) >= 0; }
    }
}
