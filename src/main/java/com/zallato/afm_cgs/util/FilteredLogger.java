/*
 * Wraps another Google Analytics Logger and forwards each message to it only while this logger's
 * level is not NONE. It starts at NONE, so nothing is forwarded until setLevel or setLogLevel
 * changes the level. Both setters also pass the level on to the wrapped logger. A null delegate
 * turns every call into a no-op.
 */
package com.zallato.afm_cgs.util;

import com.google.analytics.tracking.android.Logger;

public class FilteredLogger implements Logger {

    private Logger delegate;
    private com.zallato.afm_cgs.util.LogLevel level;

    public FilteredLogger(Logger delegate) {
        this.level = com.zallato.afm_cgs.util.LogLevel.NONE;
        this.delegate = delegate;
    }

    @Override
    public Logger.LogLevel getLogLevel() {
        // NONE has no library counterpart and maps to ERROR, so a silenced logger reports ERROR
        // here.
        return level.toLibraryLevel();
    }

    @Override
    @Deprecated
    public void setLogLevel(Logger.LogLevel lvl) {
        level = com.zallato.afm_cgs.util.LogLevel.fromLibraryLevel(lvl);
        if (delegate != null) {
            delegate.setLogLevel(lvl);
        }
    }

    public void setLevel(com.zallato.afm_cgs.util.LogLevel level) {
        this.level = level;
        if (delegate != null) {
            delegate.setLogLevel(level.toLibraryLevel());
        }
    }

    @Override
    public void error(Exception e) {
        // Only NONE is checked here: any other level forwards every message type, verbose
        // included, to the wrapped logger.
        if (level != com.zallato.afm_cgs.util.LogLevel.NONE && delegate != null) {
            delegate.error(e);
        }
    }

    @Override
    public void verbose(String s) {
        if (level != com.zallato.afm_cgs.util.LogLevel.NONE && delegate != null) {
            delegate.verbose(s);
        }
    }

    @Override
    public void info(String s) {
        if (level != com.zallato.afm_cgs.util.LogLevel.NONE && delegate != null) {
            delegate.info(s);
        }
    }

    @Override
    public void warn(String s) {
        if (level != com.zallato.afm_cgs.util.LogLevel.NONE && delegate != null) {
            delegate.warn(s);
        }
    }

    @Override
    public void error(String s) {
        if (level != com.zallato.afm_cgs.util.LogLevel.NONE && delegate != null) {
            delegate.error(s);
        }
    }
}
