/*
 * Supplies TunePlayerThread with the tune file, number, folder and looping flag, and receives
 * start and result notices.
 */
package com.zallato.afm_cgs.util;

import java.io.File;

public interface TunePlayerHost {
    void onPlaybackStarting();
    void reportResult(boolean success);

    public boolean isLooping();

    File getTuneFile();
    void setTuneFile(File tuneFile);
    int getTuneNumber();
    int getTuneFolder();
}
