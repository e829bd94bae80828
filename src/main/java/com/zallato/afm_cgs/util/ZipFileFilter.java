/*
 * Accepts file names that end in ".zip", matched case-sensitively; RepositoryLoadThread lists
 * local packs with it.
 */
package com.zallato.afm_cgs.util;

import java.io.File;
import java.io.FilenameFilter;

class ZipFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".zip");
    }

}
