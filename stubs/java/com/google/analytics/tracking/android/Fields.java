package com.google.analytics.tracking.android;

// Stand-in for the analytics library: names the custom dimension fields.

public class Fields {
    public static String customDimension(int index) {
        return "&cd" + index;
    }
}
