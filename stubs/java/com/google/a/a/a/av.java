package com.google.a.a.a;

// Stand-in for the analytics library: builds a hit as a map of fields.

import java.util.HashMap;
import java.util.Map;

public class av {
    private final Map<String, String> fields = new HashMap<>();

    private av put(String key, Object value) {
        if (value != null) fields.put(key, String.valueOf(value));
        return this;
    }

    public static av a(String category, String action, String label, Long value) {
        return new av().put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label).put("&ev", value);
    }

    public static av a(String description, boolean fatal) {
        return new av().put("&t", "exception").put("&exd", description).put("&exf", fatal ? "1" : "0");
    }

    public static av a(String category, long interval, String name, String label) {
        return new av().put("&t", "timing").put("&utc", category).put("&utt", interval).put("&utv", name).put("&utl", label);
    }

    public static av b() {
        return new av().put("&t", "appview");
    }

    public Map<String, String> a() {
        return new HashMap<>(fields);
    }
}
