/*
 * Timer task that, like TuneRefreshTask, runs TuneManager's update check each time it fires.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class TuneStatusTask extends TimerTask {

    final TuneManager tuneManager;

    TuneStatusTask(TuneManager tuneManager) {
        super();
        this.tuneManager = tuneManager;
    }

    @Override
    public void run() {
        tuneManager.checkForUpdate();
    }
}
