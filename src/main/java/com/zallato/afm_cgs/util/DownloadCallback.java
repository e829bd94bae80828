/*
 * Gives a download the file name to fetch and receives whether it succeeded.
 */
package com.zallato.afm_cgs.util;

public interface DownloadCallback extends ContextProvider {

    void onDownloadFinished(boolean success);
    String getFileName();

}
