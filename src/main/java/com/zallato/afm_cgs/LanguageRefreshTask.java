/*
 * ListenerBinder whose execute() calls startDownload on its LanguageManager, the same call both
 * language timer tasks make.
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.util.ListenerBinder;

class LanguageRefreshTask extends ListenerBinder {

    final LanguageManager manager;

    LanguageRefreshTask(LanguageManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() {
        manager.startDownload();
    }
}
