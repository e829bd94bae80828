/*
 * Applies the outcome of removing a song from a user song group on the UI thread. On success it
 * sets a fresh adapter on the expandable list, reopens and selects the group at position, logs the
 * change and shows a success toast; on failure it only shows an error toast naming the song and
 * group. Errors while refreshing the list are logged and do not stop the toast.
 */
package com.zallato.afm_cgs;

import android.widget.ExpandableListView;
import android.widget.Toast;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.util.SongGroupExpandableAdapter;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;

class RemoveSongRunnable implements Runnable {

    final RemoveSongCallback callback;
    private final boolean success;
    private final int position;
    private final Hymn hymn;
    private final MySongGroup group;

    RemoveSongRunnable(RemoveSongCallback callback, boolean success, int position, Hymn hymn, MySongGroup group) {
        this.callback = callback;
        this.success = success;
        this.position = position;
        this.hymn = hymn;
        this.group = group;
    }

    @Override
    public void run() {
        if (success) {
            // Refresh the expandable list view
            try {
                ExpandableListView mainList = (ExpandableListView) callback.activity.findViewById(ViewIds.expandableListView1);
                mainList.setAdapter(new SongGroupExpandableAdapter(callback.activity));
                // A newly set adapter starts with every group collapsed, so the affected group is
                // expanded again and made the selection so it stays in view.
                mainList.expandGroup(position);
                mainList.setSelectedGroup(position);
            } catch (Exception ex) {
                // Any failure in the refresh, such as a missing view or one of another type, is
                // sent to both the logger and logError, then the success path carries on.
                HymnApplication.getLogger().error(ex);
                HymnApplication.logError(ex, callback.activity);
            }
            // Notify the user
            AnalyticsLogger.logMySongGroupChange(false, hymn.getDisplayNumber());
            // Four %s slots joined by spaces: message Removed, song Hymn A, word from and group
            // Morning give Removed Hymn A from Morning.
            Toast.makeText(callback.activity,
                    String.format("%s %s %s %s",
                            callback.activity.getString(StringResources.successfully_removed),
                            hymn.getDisplayName(),
                            callback.activity.getString(StringResources.from),
                            group.getName()),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Notify the user that something went wrong
            Toast.makeText(
                    callback.activity,
                    String.format("%s %s %s %s",
                            callback.activity.getString(StringResources.could_not_remove),
                            hymn.getDisplayName(),
                            callback.activity.getString(StringResources.from),
                            group.getName()),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
