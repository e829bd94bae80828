package com.google.analytics.tracking.android;

// Stand-in for the analytics library: builds a hit as a map of fields.

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> fields = new HashMap<>();

    /**
     * Private here, so hits carry only the factory fields; the library's MapBuilder has a public
     * set for adding more.
     */
    private MapBuilder put(String key, Object value) {
        if (value != null) fields.put(key, String.valueOf(value));
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label).put("&ev", value);
    }

    public static MapBuilder createException(String description, boolean fatal) {
        return new MapBuilder().put("&t", "exception").put("&exd", description).put("&exf", fatal ? "1" : "0");
    }

    public static MapBuilder createTiming(String category, long interval, String name, String label) {
        return new MapBuilder().put("&t", "timing").put("&utc", category).put("&utt", interval).put("&utv", name).put("&utl", label);
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().put("&t", "appview");
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
