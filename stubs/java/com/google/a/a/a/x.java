package com.google.a.a.a;

// Stand-in for the analytics library: the dispatcher. Nothing is sent, so there is nothing to dispatch.

public class x {
    private static final x dispatcher = new x();

    public static x a() {
        return dispatcher;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
    }
}
