/*
 * Fetches the pack as a help-pack download, which waits for Wi-Fi when the user asked for that,
 * and unpacks each entry that is not a folder. success starts false and is set only after the last
 * entry is written. So an exception, a null download or a failed extraction all report false.
 */
package com.zallato.afm_cgs.util;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.zallato.afm_cgs.HymnApplication;

import java.io.File;

/**
 * Downloads the callback's help pack on its own thread and unpacks its pages into the callback's
 * output directory. onComplete is called exactly once, on this thread.
 */
public class HelpPackDownloader extends Thread {

    /**
     * Set once in the constructor; run reads the file name, context and output folder from it.
     */
    private HelpPackCallback callback;

    public HelpPackDownloader(HelpPackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean success = false;

        try {
            HymnApplication.getLogger().verbose("Help Pack Downloader Started for: " + callback.getFileName());
            File pack = new DriveDownloader(DownloadType.HELP_PACK, callback.getContext()).downloadFile(callback.getFileName(), true);
            // A null file counts as a failed download.
            if (pack != null) {
                try {
                    File folder = callback.getOutputDirectory();
                    // Creates missing parent folders as well; an existing folder is left as it is.
                    folder.mkdirs();
                    // Pages are written by file name alone, so they land directly in the folder.
                    for (ZipEntryRO entry : new ZipResourceFile(pack.getAbsolutePath()).getAllEntries()) {
                        // Entries ending in a slash are folders and have nothing to write.
                        if (!entry.mFileName.endsWith("/"))
                            FileUtils.extractEntry(entry, new File(folder, new File(entry.mFileName).getName()));
                    }
                    success = true;
                } finally {
                    // The downloaded temporary file is removed whether unpacking worked or not.
                    pack.delete();
                }
            }
        } catch (Exception ex) {
            HymnApplication.getLogger().error(ex);
            HymnApplication.logError(ex, callback.getContext());
        }

        // Outside the try, so it runs once whatever happened above.
        callback.onComplete(success);
    }
}
