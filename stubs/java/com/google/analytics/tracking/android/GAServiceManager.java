package com.google.analytics.tracking.android;

// Stand-in for the analytics library: the dispatcher. Nothing is sent, so there is nothing to dispatch.

public class GAServiceManager {
    private static final GAServiceManager dispatcher = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return dispatcher;
    }

    /** Sets the dispatch period in seconds. */
    public void setLocalDispatchPeriod(int seconds) {
    }
}
