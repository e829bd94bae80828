/*
 * Runs on the UI thread after a language fetch. It first hides the progress indicator, then shows
 * either the language list or the error view.
 */
package com.zallato.afm_cgs;

class GetMoreLanguagesRunnable implements Runnable {
    final GetMoreLanguagesCallback owner;
    private final boolean loaded;

    GetMoreLanguagesRunnable(GetMoreLanguagesCallback owner, boolean loaded) {
        super();
        this.owner = owner;
        this.loaded = loaded;
    }

    @Override
    public void run() {
        owner.activity.hideProgress();
        
        // A reported success still shows the error when HymnApplication holds no available
        // languages.
        if (loaded && HymnApplication.getAvailableLanguages() != null) {
            owner.activity.populateLanguageList();
        }
        else {
        	owner.activity.showLanguagesError();
        }
    }
}
