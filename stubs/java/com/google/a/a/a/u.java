package com.google.a.a.a;

// Stand-in for the analytics library: names the custom dimension fields.

public class u {
    public static String a(int index) {
        return "&cd" + index;
    }
}
