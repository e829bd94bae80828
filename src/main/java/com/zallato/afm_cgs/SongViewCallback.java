/*
 * Forwards playback change notifications to the view-song screen so it refreshes its play-tune
 * icon; exceptions are logged, not thrown.
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.util.PlaybackCallback;

class SongViewCallback implements PlaybackCallback {

    final ViewSongActivity activity;

    SongViewCallback(ViewSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        try {
            activity.updatePlayTuneIcon();
        }
        catch (Exception e) {
            HymnApplication.getLogger().error(e);
        }
    }
}
