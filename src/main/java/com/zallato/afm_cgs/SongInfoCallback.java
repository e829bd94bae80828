/*
 * Receives loaded song statistics for one hymn, stores them on the activity and hands the screen
 * update to SongInfoUiUpdater on the UI thread.
 */
package com.zallato.afm_cgs;

import android.content.Context;

import com.zallato.afm_cgs.models.Hymn;
import com.zallato.afm_cgs.models.SongInfo;
import com.zallato.afm_cgs.util.SongCallback;

class SongInfoCallback implements SongCallback {

    final ViewSongActivity activity;
    private final Hymn hymn;

    SongInfoCallback(ViewSongActivity activity, Hymn hymn) {
        this.activity = activity;
        this.hymn = hymn;
    }

    @Override
    public void onSongReady(SongInfo songInfo) {
        try {
            HymnApplication.getLogger().info(String.format("Song Info Loaded. Last View Time: %s Rating: %s Number of Views: %s Favourite: %s",
                    songInfo.getLastViewTime(), songInfo.getRating(), songInfo.getNumberOfViews(), songInfo.isFavourite()));
            activity.songInfo = songInfo;

            // runOnUiThread runs the updater at once when already on the UI thread, otherwise
            // posts it there.
            activity.runOnUiThread(new SongInfoUiUpdater(this, songInfo));
        }
        catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }

    @Override
    public Context getContext() {
        return activity.getApplicationContext();
    }

    @Override
    public int getSongIndex() {
        // Choruses are keyed 700 above their number, so chorus 5 gives 705 while hymn 5 gives 5,
        // matching the split in HymnPageFragment.
        return hymn.isChorus() ? hymn.getNumber() + 700 : hymn.getNumber();
    }

}
