package com.zallato.afm_cgs.util;

public interface BooleanCallback extends ContextProvider {

    /**
     * Called after an asynchronous call and informs the calling class of the result.
     *
     * @param result The result of the call.
     */
    public void onResult(boolean result);

}
