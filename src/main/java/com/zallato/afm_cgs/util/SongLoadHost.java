package com.zallato.afm_cgs.util;

import android.view.View;

/**
 * Interface for the hosts of a Song Load View: they start activities, find views and track clicks.
 *
 */

public interface SongLoadHost extends ViewFinder, ActivityStarter {
    /**
     * Called first on every click, before any load is attempted.
     */
    public void trackClick(View view);
}
