/*
 * TimerTask whose every run calls startDownload on the LanguageManager it was built with; repeats
 * depend on how it is scheduled.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class LanguageDownloadTimerTask extends TimerTask {
    final LanguageManager manager;

    LanguageDownloadTimerTask(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startDownload();
    }
}
