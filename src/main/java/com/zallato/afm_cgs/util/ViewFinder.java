/*
 * Lets a caller look up a View by its integer id.
 */
package com.zallato.afm_cgs.util;

import android.view.View;

public interface ViewFinder {
    View findViewById2(int viewId);
}
