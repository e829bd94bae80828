package com.google.a.a.a;

// Stand-in for the analytics library: its log levels, lowest first.

public enum au {
    VERBOSE, INFO, WARNING, ERROR
}
