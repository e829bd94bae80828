package com.zallato.afm_cgs.util;

import com.google.a.a.a.au;

public enum LogLevel {
    VERBOSE, INFO, WARNING, ERROR, NONE;

    /**
     * Any library level not listed maps to NONE.
     */
    static LogLevel fromLibraryLevel(au level) {
        switch (level) {
            case VERBOSE:
                return VERBOSE;
            case INFO:
                return INFO;
            case WARNING:
                return WARNING;
            case ERROR:
                return ERROR;
            default:
                return NONE;
        }
    }

    /**
     * NONE has no library counterpart and maps to ERROR, so converting NONE and back yields ERROR.
     */
    final au toLibraryLevel() {
        switch (this) {
            case VERBOSE:
                return au.VERBOSE;
            case INFO:
                return au.INFO;
            case WARNING:
                return au.WARNING;
            case ERROR:
                return au.ERROR;
            default:
                return au.ERROR;
        }
    }
}
