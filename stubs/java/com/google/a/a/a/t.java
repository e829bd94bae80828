package com.google.a.a.a;

// Stand-in for the analytics library: the crash handler. It sends nothing and hands every
// exception on to the previous handler.

import android.content.Context;

public class t implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public t(p tracker, x dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
