package com.google.analytics.tracking.android;

// Stand-in for the analytics library: the tracker. It keeps the fields set on it and sends nothing anywhere.

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker tracker;
    private final Map<String, String> fields = new HashMap<>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (tracker == null) tracker = new EasyTracker();
        return tracker;
    }

    /** Sends a hit: nothing leaves the device. */
    public void send(Map<String, String> hit) {
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /**
     * Empty here, unlike the library, which starts activity tracking and can send a screen view.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
