/*
 * Timer task that starts the help manager's download each time the timer fires.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class HelpRefreshTask extends TimerTask {
    final HelpManager manager;

    HelpRefreshTask(HelpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.startDownload();
    }
}
