package com.zallato.afm_cgs.util;

import java.util.List;

/**
 * Receives the loaded list, or null when the load failed.
 */
public interface ListCallback<T> extends ContextProvider {

    /**
     * Called after an asynchronous call and informs the calling class of the
     * result.
     *
     * @param results List of data returned from an asynchronous call.
     */
    public void onResult(List<T> results);

}
