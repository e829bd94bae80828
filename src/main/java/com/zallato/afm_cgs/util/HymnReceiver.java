package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.models.Hymn;

/**
 * An Interface for Objects that Receive Hymns
 *
 */

public interface HymnReceiver extends ViewFinder, ContextProvider {
    /**
     * Receives the hymn a number watcher has just loaded and shown.
     */
    public void setHymn(Hymn hymn);
}
