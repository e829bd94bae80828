/*
 * Timer task that asks TuneManager to process its next entry each time the timer fires.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class TuneRetryTask extends TimerTask {

    final TuneManager tuneManager;

    TuneRetryTask(TuneManager tuneManager) {
        super();
        this.tuneManager = tuneManager;
    }

    @Override
    public void run() {
        tuneManager.processNextEntry();
    }
}
