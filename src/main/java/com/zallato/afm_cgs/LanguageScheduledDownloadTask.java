/*
 * TimerTask with the same behaviour as LanguageDownloadTimerTask: each run calls startDownload on
 * the stored LanguageManager.
 */
package com.zallato.afm_cgs;

import java.util.TimerTask;

class LanguageScheduledDownloadTask extends TimerTask {
    final LanguageManager manager;

    LanguageScheduledDownloadTask(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.startDownload();
    }
}
