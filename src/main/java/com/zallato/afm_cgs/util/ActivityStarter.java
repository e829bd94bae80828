package com.zallato.afm_cgs.util;

import android.content.Intent;

/**
 * Allows a class to start a new activity.
 */
public interface ActivityStarter extends ContextProvider {

    /**
     * Starts the activity using the specified intent.
     *
     * @param intent The intent to use when starting the activity.
     */
    public void startActivity(Intent intent);
}
