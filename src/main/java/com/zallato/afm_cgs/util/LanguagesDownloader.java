/*
 * Worker thread that downloads the available-languages file named by its callback and copies it
 * into the app's files directory under the same name. It then deletes the downloaded copy and
 * reports the outcome.
 */
package com.zallato.afm_cgs.util;

import com.zallato.afm_cgs.HymnApplication;

import java.io.File;

public class LanguagesDownloader extends Thread {

    private DownloadCallback listener;
    private DriveDownloader fileDownloader;

    public LanguagesDownloader(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean success = true;

        try {
            HymnApplication.getLogger().verbose("Available Languages Downloader Started for: " + this.listener.getFileName());
            fileDownloader = new DriveDownloader(DownloadType.AVAILABLE_LANGUAGES_INFO, this.listener.getContext());
            // A null file means the download failed, and it is reported as failure.
            File f = fileDownloader.downloadFile(this.listener.getFileName(), false);
            if (f != null) {
                FileUtils.copyFile(f, new File(this.listener.getContext().getFilesDir(), this.listener.getFileName()), true);
                f.delete();
            }
            else {
                success = false;
            }
        }
        catch (Exception ex) {
            HymnApplication.getLogger().error(ex);
            HymnApplication.logError(ex, this.listener.getContext());
            success = false;
        }

        // Called once on the thread running run, after success, a null download or any caught
        // Exception.
        this.listener.onDownloadFinished(success);
    }

}
