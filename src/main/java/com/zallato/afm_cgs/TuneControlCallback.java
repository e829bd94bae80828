/*
 * Binder-side playback controls backed by TuneManager's shared fields: release stops and drops the
 * current player, playTune starts a tune after range, busy and storage checks, and isPlaying
 * reports the flag the player callbacks maintain.
 */
package com.zallato.afm_cgs;

import android.widget.Toast;

import com.zallato.afm_cgs.util.MediaServiceBinder;
import com.zallato.afm_cgs.util.analytics.AnalyticsLogger;
import com.zallato.afm_cgs.util.analytics.TunePlayStatus;

class TuneControlCallback extends MediaServiceBinder {

    final TuneManager tuneManager;

    TuneControlCallback(TuneManager tuneManager) {
        super();
        this.tuneManager = tuneManager;
    }

    @Override
    public void release() {
        if (tuneManager.tunePlayer != null)
        {
            tuneManager.tunePlayer.stopTune();
            tuneManager.tunePlayer = null;
            Toast.makeText(tuneManager, StringResources.tune_stopped, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean playTune(int tuneNumber) {
        // Tune numbers 1 to 800 are accepted; 0 or 801 returns false with no message.
        if (tuneNumber < 1 || tuneNumber > 800)
        {
            return false;
        }
        // A tune already playing counts as success, and the new request is not started.
        if (tuneManager.tunePlaying)
        {
            Toast.makeText(tuneManager, StringResources.tune_is_already_playing, Toast.LENGTH_LONG).show();
            return true;
        }

        // Storage state is refreshed first so sdCardMounted reflects the card at this moment.
        tuneManager.refreshStorageState();

        if (!tuneManager.sdCardMounted)
        {
            AnalyticsLogger.logTunePlay(TunePlayStatus.FAILED_NO_SD, tuneNumber);
            Toast.makeText(tuneManager, StringResources.tune_requires_that_a_memory_card_be_installed, Toast.LENGTH_LONG).show();
            return false;
        }

        return tuneManager.playTune(tuneNumber);
    }

    @Override
    public boolean isPlaying() {
        return tuneManager.tunePlaying;
    }
}
