package com.google.a.a.a;

// Stand-in for the analytics library: the tracker. It keeps the fields set on it and sends nothing anywhere.

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class p {
    private static p tracker;
    private final Map<String, String> fields = new HashMap<>();

    public static synchronized p a(Context context) {
        if (tracker == null) tracker = new p();
        return tracker;
    }

    /** Sends a hit: nothing leaves the device. */
    public void a(Map<String, String> hit) {
    }

    public synchronized void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }
}
