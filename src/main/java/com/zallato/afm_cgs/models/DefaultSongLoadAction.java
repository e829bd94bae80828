/*
 * Enumerates four named choices for the default song-loading action.
 */
package com.zallato.afm_cgs.models;

public enum DefaultSongLoadAction {
    OPEN_SONG_GROUPS,
    LOAD_RANDOM_SONG,
    OPEN_MY_SONG_GROUPS,
    OPEN_AUTO_SONG_GROUPS
}
