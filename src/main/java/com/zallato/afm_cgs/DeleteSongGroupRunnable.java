/*
 * Applies the result of deleting a user song group on the UI thread. On success it sets a new
 * adapter on the expandable list, logs an analytics event and toasts the deleted group's name; on
 * failure it only toasts an error naming the group.
 */
package com.zallato.afm_cgs;

import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.util.SongGroupExpandableAdapter;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;

class DeleteSongGroupRunnable implements Runnable {

    final DeleteSongGroupCallback callback;
    private final boolean success;
    private final MySongGroup group;

    DeleteSongGroupRunnable(DeleteSongGroupCallback callback, boolean success, MySongGroup group) {
        this.callback = callback;
        this.success = success;
        this.group = group;
    }

    @Override
    public void run() {
        if (success) {
            try {
                // The cast requires expandableListView1 to be an ExpandableListView; any exception
                // from the lookup, cast or adapter is logged and the success toast below still
                // shows.
                ExpandableListView mainList = (ExpandableListView) callback.activity.findViewById(ViewIds.expandableListView1);
                mainList.setAdapter(new SongGroupExpandableAdapter(callback.activity));
            } catch (Exception ex) {
                HymnApplication.getLogger().error(ex);
                HymnApplication.logError(ex, callback.activity);
            }
            // Notify the user
            AnalyticsLogger.logSongGroupAction(false);
            // Two %s slots joined by a space: a message Deleted and group Morning give Deleted
            // Morning.
            Toast.makeText(
                    callback.activity,
                    String.format("%s %s", callback.activity.getString(StringResources.successfully_deleted), group.getName()),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Notify the user that something went wrong
            Toast.makeText(
                    callback.activity,
                    String.format("%s %s", callback.activity.getString(StringResources.could_not_delete), group.getName()),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
