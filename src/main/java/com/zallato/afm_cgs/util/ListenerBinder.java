/*
 * Keeps a single listener, which a later setListener replaces; subclasses supply the work in
 * execute.
 */
package com.zallato.afm_cgs.util;

import android.os.Binder;

/**
 * Binder a service hands its clients: the client sets a listener, then asks the service to run its
 * work through execute(); the service reports to whatever listener is set when the work ends.
 */
public abstract class ListenerBinder extends Binder {

    private ResultListener listener;

    public ResultListener getListener() {
        return listener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public abstract void execute();
}
