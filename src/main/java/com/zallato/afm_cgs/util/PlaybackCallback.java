/*
 * Listener with one no-argument method, held by MediaServiceBinder through setCallback.
 */
package com.zallato.afm_cgs.util;

public interface PlaybackCallback {
    public void onChanged();
}
