/*
 * Describes one tune for TuneDownloadThread, which calls onTuneDownloaded with the copied file or
 * null.
 */
package com.zallato.afm_cgs.util;

import java.io.File;

public interface TuneDownloadRequest extends ContextProvider {
    public String getTuneName();
    public File getTargetDirectory();
    public String getFileName();

    public void onTuneDownloaded(File file);
}
