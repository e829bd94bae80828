package com.google.analytics.tracking.android;

// Stand-in for the analytics library: the crash handler. It sends nothing and hands every
// exception on to the previous handler.

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionReporter(EasyTracker tracker, GAServiceManager dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The library sends an exception hit first; this stub only forwards.
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
