package com.zallato.afm_cgs;

import android.widget.Toast;

import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;

class AddedToGroupToast implements Runnable {
    final AddToGroupCallback callback;

    AddedToGroupToast(AddToGroupCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        // After the toast this calls dismiss() on the dialog, then logs the
        // action and the song number.
        Toast.makeText(this.callback.dialog.getActivity(), StringResources.song_added_to_group, Toast.LENGTH_LONG).show();
        this.callback.dialog.dismiss();
        AnalyticsLogger.logSongGroupAction(true);
        AnalyticsLogger.logMySongGroupChange(true, this.callback.dialog.hymn.getDisplayNumber());
    }
}
