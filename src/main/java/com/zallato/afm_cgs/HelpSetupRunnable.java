/*
 * Prepares help content. It refreshes the cache, creates the help root folder and starts a
 * download only when one is selected; any exception is just logged.
 */
package com.zallato.afm_cgs;

class HelpSetupRunnable implements Runnable {
    final HelpManager manager;

    HelpSetupRunnable(HelpManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            this.manager.refreshCache();
            HelpManager.getHelpRoot().mkdirs();
            if (this.manager.selectNextDownload()) {
                this.manager.startDownload();
            }
        } catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }

    }
}
