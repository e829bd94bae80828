package com.google.analytics.tracking.android;

// Stand-in for the analytics library: its logger and its log levels, lowest first.

public interface Logger {
    LogLevel getLogLevel();

    void setLogLevel(LogLevel level);

    void error(Exception e);

    void verbose(String s);

    void info(String s);

    void warn(String s);

    void error(String s);

    enum LogLevel {
        VERBOSE, INFO, WARNING, ERROR
    }
}
