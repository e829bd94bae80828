/*
 * Keeps directory entries whose name starts with prefix, compared case-sensitively by
 * String.startsWith; the directory argument plays no part in the decision.
 */
package com.zallato.afm_cgs;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {

    final HelpManager helpManager;
    private final String prefix;

    PrefixFilenameFilter(HelpManager manager, String aPrefix) {
        helpManager = manager;
        prefix = aPrefix;
    }

    @Override
    public boolean accept(File aDir, String aFilename) {
        return aFilename.startsWith(prefix);
    }
}
