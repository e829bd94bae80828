package com.zallato.afm_cgs.util;

import android.app.Activity;
import android.widget.ExpandableListAdapter;

import com.zallato.afm_cgs.models.MySongGroup;
import com.zallato.afm_cgs.models.MySongGroupEntry;
import com.zallato.afm_cgs.util.songlist.BaseSongList;
import com.zallato.afm_cgs.util.songlist.MySongGroupList;

import java.util.List;

public class SongGroupExpandableAdapter extends HymnListAdapter2<MySongGroupEntry> implements
        ExpandableListAdapter, ListCallback<MySongGroup> {

    MySongGroupList[] entries;

    /**
     * Creates a new SongGroupExpandableAdapter for the given activity and
     * starts loading the song groups.
     *
     * @param activity Activity that is using this adapter.
     */
    public SongGroupExpandableAdapter(Activity activity) {
        super(activity);
        this.loaded = false;
        // Loading starts here, and onResult later fills entries and sets loaded.
        MySongGroup.loadAll(this, false);
    }

    @Override
    public void onResult(List<MySongGroup> results) {
        try {
            entries = new MySongGroupList[results.size()];
            for (int i = 0; i < entries.length; i++)
                entries[i] = new MySongGroupList(activity, results.get(i));

            // loaded is set only after entries is fully built. If building throws, loaded stays
            // false.
            synchronized (this) {
                this.loaded = true;
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseSongList<MySongGroupEntry>[] getGroups() {
        // Blocks the calling thread until the groups have loaded. An interrupt returns an empty
        // array.
        if (!this.loaded) {
            try {
                synchronized (this) {
                    while (!this.loaded) {
                        wait();
                    }
                }
            } catch (InterruptedException exception) {
                return new MySongGroupList[0];
            }
        }

        return this.entries;
    }

    @Override
    public boolean isEmpty() {
        // Waits the same way as getGroups. An interrupt reports the list as not empty.
        if (!this.loaded) {
            try {
                synchronized (this) {
                    while (!this.loaded) {
                        wait();
                    }
                }
            } catch (InterruptedException exception) {
                return false;
            }
        }

        return (this.entries.length == 0);
    }

}
