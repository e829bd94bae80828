/*
 * Accepts file names that end in ".mp3", matched case-sensitively; the directory argument plays no
 * part.
 */
package com.zallato.afm_cgs.util;

import java.io.File;
import java.io.FilenameFilter;

class Mp3FileFilter implements FilenameFilter {
    final TunePlayerThread owner;

    Mp3FileFilter(TunePlayerThread owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".mp3");
    }

}
