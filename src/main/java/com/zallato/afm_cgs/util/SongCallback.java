/*
 * Implemented by whatever asks for a song's info: it supplies the index to load and receives the
 * result.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.SongInfo;

/**
 * Receives the song info that SongInfo.loadSong reads on a background thread for getSongIndex().
 */
public interface SongCallback extends ContextProvider {

    int getSongIndex();

    /**
     * Called on the loading thread, with null when the info could not be loaded.
     */
    void onSongReady(SongInfo songInfo);

}
