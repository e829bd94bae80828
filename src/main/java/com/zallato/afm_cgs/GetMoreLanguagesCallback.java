/*
 * Passes a language-fetch result to the activity's UI thread, where GetMoreLanguagesRunnable hides
 * progress and shows either the list or an error.
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.util.ResultListener;

class GetMoreLanguagesCallback implements ResultListener {
    final GetMoreLanguagesActivity activity;

    GetMoreLanguagesCallback(GetMoreLanguagesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess) {
        this.activity.runOnUiThread(new GetMoreLanguagesRunnable(this, isSuccess));
    }
}
