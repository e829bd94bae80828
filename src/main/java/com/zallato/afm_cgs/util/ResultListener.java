/*
 * One callback that carries only whether the work succeeded, with no data.
 */
package com.zallato.afm_cgs.util;

/**
 * Receives the outcome of work a bound service ran for its client.
 */
public interface ResultListener {

    void onResult(boolean isSuccess);

}
