/*
 * Handles the result of creating a song group from the add-to-group dialog. On success it saves an
 * entry that links the group's id to the dialog hymn's display number. It then passes itself to
 * AddedToGroupToast on the UI thread. A failure only shows a toast and returns.
 */
package com.zallato.afm_cgs;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.util.BooleanCallback;

class AddToGroupCallback implements BooleanCallback {
    private final MySongGroup group;
    /**
     * Package-visible so that AddedToGroupToast can reach the activity, dismiss the dialog and
     * read the hymn.
     */
    final AddToMySongGroupDialog dialog;

    AddToGroupCallback(AddToMySongGroupDialog dialog, MySongGroup group) {
        super();
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void onResult(boolean success) {
        // A group that could not be created takes no entry, and the user is told so.
        if (!success) {
            final Activity activity = this.dialog.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, StringResources.could_not_add_song_to_group, Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        (new MySongGroupEntry(this.group.getId(), this.dialog.hymn.getDisplayNumber())).save(this.dialog.getActivity());
        // The entry is saved on whichever thread calls onResult. The toast, dismissal and logging
        // are queued with runOnUiThread, so it is fine for this callback to arrive on a background
        // thread.
        this.dialog.getActivity().runOnUiThread(new AddedToGroupToast(this));
    }

    @Override
    public Context getContext() {
        return this.dialog.getActivity();
    }
}
