/*
 * Supplies the Android Context that callers such as the language downloader use.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;

public interface ContextProvider {

    Context getContext();

}
