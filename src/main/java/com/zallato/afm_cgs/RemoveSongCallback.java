/*
 * Carries the removed song, its group and the group's list position into a RemoveSongRunnable,
 * which runOnUiThread executes once the removal reports success or failure.
 */
package com.zallato.afm_cgs;

import android.content.Context;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.util.BooleanCallback;

class RemoveSongCallback implements BooleanCallback {

    final MySongGroupActivity activity;
    /**
     * Group index in the expandable list, which RemoveSongRunnable uses to reopen that group after
     * refreshing.
     */
    private final int position;
    private final Hymn hymn;
    private final MySongGroup group;

    RemoveSongCallback(MySongGroupActivity activity, int position, Hymn hymn, MySongGroup group) {
        this.activity = activity;
        this.position = position;
        this.hymn = hymn;
        this.group = group;
    }

    @Override
    public void onResult(boolean success) {
        activity.runOnUiThread(new RemoveSongRunnable(this, success, position, hymn, group));
    }

    @Override
    public Context getContext() {
        return activity;
    }

}
