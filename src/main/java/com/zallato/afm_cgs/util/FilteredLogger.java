package com.zallato.afm_cgs.util;

import com.google.a.a.a.at;
import com.google.a.a.a.au;

/**
 * Forwards calls to the delegate only when the level is not NONE. The level starts at NONE, so
 * nothing is forwarded until a level is set.
 */
public class FilteredLogger implements at {

    private at delegate;
    private LogLevel level;

    public FilteredLogger(at delegate) {
        this.level = LogLevel.NONE;
        this.delegate = delegate;
    }

    @Override
    public au a() {
        return level.toLibraryLevel();
    }

    @Override
    @Deprecated
    public void a(au lvl) {
        level = LogLevel.fromLibraryLevel(lvl);
        if (delegate != null) {
            delegate.a(lvl);
        }
    }

    public void setLevel(LogLevel level) {
        this.level = level;
        if (delegate != null) {
            // NONE reaches the delegate as ERROR, because that is what toLibraryLevel returns for
            // it.
            delegate.a(level.toLibraryLevel());
        }
    }

    @Override
    public void a(Exception e) {
        // A null delegate drops all output at every level.
        if (level != LogLevel.NONE && delegate != null) {
            delegate.a(e);
        }
    }

    @Override
    public void a(String s) {
        if (level != LogLevel.NONE && delegate != null) {
            delegate.a(s);
        }
    }

    @Override
    public void b(String s) {
        if (level != LogLevel.NONE && delegate != null) {
            delegate.b(s);
        }
    }

    @Override
    public void c(String s) {
        if (level != LogLevel.NONE && delegate != null) {
            delegate.c(s);
        }
    }

    @Override
    public void d(String s) {
        if (level != LogLevel.NONE && delegate != null) {
            delegate.d(s);
        }
    }

    // The names callers use, each through the filter above: a = verbose, b = info, c = warning,
    // d = error, a(Exception) = exception.
    public void debug(String s) { a(s); }
    public void logDebug(String s) { a(s); }
    public void info(String s) { b(s); }
    public void logInfo(String s) { b(s); }
    public void log(String s) { b(s); }
    public void logMessage(String s) { b(s); }
    public void logEvent(String s) { b(s); }
    public void warn(String s) { c(s); }
    public void warning(String s) { c(s); }
    public void logWarning(String s) { c(s); }
    public void error(Exception e) { a(e); }
    public void logError(Exception e) { a(e); }
    public void logException(Exception e) { a(e); }
}
