/*
 * Mirrors the Google Analytics Logger levels with an added NONE, and converts between the two in
 * both directions.
 */
package com.zallato.afm_cgs.util;

import com.google.analytics.tracking.android.Logger;

public enum LogLevel {
    VERBOSE, INFO, WARNING, ERROR, NONE;

    static LogLevel fromLibraryLevel(Logger.LogLevel level) {
        switch (level) {
            case VERBOSE:
                return VERBOSE;
            case INFO:
                return INFO;
            case WARNING:
                return WARNING;
            case ERROR:
                return ERROR;
            // Any other library level falls back to NONE.
            default:
                return NONE;
        }
    }

    final Logger.LogLevel toLibraryLevel() {
        switch (this) {
            case VERBOSE:
                return Logger.LogLevel.VERBOSE;
            case INFO:
                return Logger.LogLevel.INFO;
            case WARNING:
                return Logger.LogLevel.WARNING;
            case ERROR:
                return Logger.LogLevel.ERROR;
            // NONE has no library equivalent, so it becomes ERROR, and converting that back yields
            // ERROR, not NONE.
            default:
                return Logger.LogLevel.ERROR;
        }
    }
}
