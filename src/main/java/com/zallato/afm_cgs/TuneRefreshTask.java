/*
 * Timer task that runs TuneManager's update check on the timer's thread each time it fires.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class TuneRefreshTask extends TimerTask {

    final TuneManager tuneManager;

    TuneRefreshTask(TuneManager tuneManager) {
        super();
        this.tuneManager = tuneManager;
    }

    @Override
    public void run() {
        tuneManager.checkForUpdate();
    }
}
