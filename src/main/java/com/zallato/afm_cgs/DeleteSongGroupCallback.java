/*
 * Receives the boolean outcome of deleting a song group and hands it, through runOnUiThread, to a
 * DeleteSongGroupRunnable that updates the activity's list and shows a toast.
 */
package com.zallato.afm_cgs;

import android.content.Context;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.util.BooleanCallback;

class DeleteSongGroupCallback implements BooleanCallback {

    /**
     * Package-private so DeleteSongGroupRunnable can reach the activity.
     */
    final MySongGroupActivity activity;
    private final MySongGroup group;

    DeleteSongGroupCallback(MySongGroupActivity activity, MySongGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onResult(boolean success) {
        activity.runOnUiThread(new DeleteSongGroupRunnable(this, success, group));
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
