/*
 * Sets up tune storage in a fixed order: empties the temp folder, makes the base folder with a
 * .nomedia marker file, recreates temp, makes the tune folder when tuneLevel is above 0, builds
 * the tune map, checks for updates and starts the help service, with the manager as the Context.
 * The base folder must exist before the marker can be created in it. Any exception is logged and
 * skips the remaining steps.
 */
package com.zallato.afm_cgs;

import android.content.Intent;

import com.zallato.afm_cgs.util.FileUtils;
import com.zallato.afm_cgs.util.HymnLoader;

import java.io.File;

class PrepareDirectoriesTask implements Runnable {
    final TuneManager tuneManager;

    PrepareDirectoriesTask(TuneManager tuneManager) {
        this.tuneManager = tuneManager;
    }

    @Override
    public void run() {
        try {
            HymnApplication.getLogger().verbose("Preparing Directories");

            FileUtils.deleteRecursively(TuneManager.getTempDirectory());
            TuneManager.getBaseDirectory().mkdirs();
            new File(TuneManager.getBaseDirectory(), ".nomedia").createNewFile();
            TuneManager.getTempDirectory().mkdirs();

            if (tuneManager.tuneLevel > 0)
            {
                HymnLoader.getTuneFolder(tuneManager).mkdirs();
            }

            tuneManager.buildTuneMap();

            HymnApplication.getLogger().verbose("Done Preparing Directories");

            tuneManager.checkForUpdate();
            tuneManager.startService(new Intent(tuneManager, HelpManager.class));
        } catch (Exception ex) {
            HymnApplication.getLogger().error(ex);
        }
    }
}
