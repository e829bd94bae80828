package com.zallato.afm_cgs;

import android.widget.Toast;

import com.zallato.afm_cgs.util.EventLog;

class AddedToGroupToast implements Runnable {
    final AddToGroupCallback owner;

    AddedToGroupToast(AddToGroupCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // 1 is Toast.LENGTH_LONG. After the toast this calls a() on the dialog, then logs the
        // action and the song number.
        Toast.makeText(this.owner.AddToMySongGroupDialog.j(), StringResources.song_added_to_group, 1).show();
        this.owner.AddToMySongGroupDialog.a();
        EventLog.logSongGroupAction(true);
        EventLog.logMySongGroupChange(true, this.owner.AddToMySongGroupDialog.hymn.getDisplayNumber());
    }
}
