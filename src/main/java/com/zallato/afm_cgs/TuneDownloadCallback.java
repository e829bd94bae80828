/*
 * Links one tune player run to TuneManager: it supplies the tune's file, number, folder level and
 * looping flag, and writes start, file changes and the end of playback back into the manager's
 * shared state.
 */
package com.zallato.afm_cgs;

import com.zallato.afm_cgs.util.TunePlayerHost;

import java.io.File;

class TuneDownloadCallback implements TunePlayerHost {

    final TuneManager tuneManager;
    private final File tuneFile;
    private final Integer tuneId;


    TuneDownloadCallback(TuneManager tuneManager, File tuneFile, Integer tuneId) {

        this.tuneManager = tuneManager;
        this.tuneFile = tuneFile;
        this.tuneId = tuneId;
    }

    @Override
    public void onPlaybackStarting() {
        HymnApplication.getLogger().verbose("Tune Manager Received Tune Started Call Back");
        // tunePlaying is what isPlaying reports. It is set here and cleared in reportResult.
        tuneManager.tunePlaying = true;
    }

    @Override
    public void setTuneFile(File tuneFile) {
        HymnApplication.getLogger().verbose("Tune Manager Received Update Tune File Call Back");
        // Keyed by tune number, so a later file for the same tune replaces the earlier one in the
        // shared map.
        TuneManager.tuneFiles.put(tuneId, tuneFile);
    }

    @Override
    public void reportResult(boolean playedSuccessfully) {
        HymnApplication.getLogger().verbose("Tune Manager Received Tune Stopped Call Back. Succeeded: " + playedSuccessfully);
        // State is cleared before onChanged, so listeners read the stopped state.
        tuneManager.tunePlaying = false;
        tuneManager.tunePlayer = null;
        try {
            // Listener exceptions are caught so the cleared state above stays in place.
            if (tuneManager.binder != null) tuneManager.binder.getCallback().onChanged();
        }
        catch (Exception e) {
        }
    }

    @Override
    public File getTuneFile() {
        return tuneFile;
    }

    @Override
    public int getTuneNumber() {
        return this.tuneId;
    }

    @Override
    public int getTuneFolder() {
        // The same tuneLevel that decides whether PrepareDirectoriesTask creates the tune folder.
        return tuneManager.tuneLevel;
    }

    @Override
    public boolean isLooping() {
        return tuneManager.loopTune;
    }
}
