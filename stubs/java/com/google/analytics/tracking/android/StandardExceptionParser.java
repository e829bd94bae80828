package com.google.analytics.tracking.android;

// Stand-in for the analytics library: describes an exception in one line.

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> packages) {
    }

    /** E.g. "IOException: gone (@com.x.Y:read:12) {main}", from the root cause and its top frame. */
    public String getDescription(String threadName, Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null) cause = cause.getCause();
        String text = cause.getClass().getSimpleName() + (cause.getMessage() == null ? "" : ": " + cause.getMessage());
        StackTraceElement[] frames = cause.getStackTrace();
        if (frames.length > 0) {
            // The library prefers the top frame inside the constructor's packages; this stub
            // ignores them.
            text += " (@" + frames[0].getClassName() + ":" + frames[0].getMethodName() + ":" + frames[0].getLineNumber() + ")";
        }
        return text + " {" + threadName + "}";
    }
}
