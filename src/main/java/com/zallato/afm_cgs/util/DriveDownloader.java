/*
 * Builds the file's address from the server address, the type's folder and the name, then opens an
 * HTTP connection with fixed timeouts. A successful response is copied into a temporary cache
 * file. Every failure, including a status other than 200, is logged and turned into null, so
 * callers need only a null check.
 */
package com.zallato.afm_cgs.util;

import android.content.Context;

import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches files from the download server, whose address is the download_server_url string. A file
 * of a type lives at <address><type folder><name>.
 */
public class DriveDownloader {

    private final DownloadType type;
    private final Context context;

    public DriveDownloader(DownloadType type, Context context) {
        this.type = type;
        this.context = context;
    }

    /**
     * Downloads the named file into a new temporary file of the cache directory, which the caller
     * deletes. A pack (isPack true) is not fetched over mobile data when the user chose downloads
     * over Wi-Fi only. Returns null when the file could not be had.
     */
    public File downloadFile(String name, boolean isPack) {
        // Only packs are held back by the Wi-Fi setting; other downloads use any network.
        if (isPack && Settings.get(context).isDownloadOverWifiOnly() && !NetworkUtils.isWifiConnected(context)) {
            HymnApplication.getLogger().info("Download of " + name + " Waits for Wi-Fi");
            return null;
        }
        // Declared outside the try so the catch can delete a partly written file.
        File file = null;
        try {
            URL url = new URL(context.getString(R.string.download_server_url) + type.getFolder() + name);
            HymnApplication.getLogger().verbose("Downloading: " + url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // 15 seconds to connect and 30 for each read; running out throws, which the catch
            // turns into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try {
                // A status other than 200 gives null before any file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    HymnApplication.getLogger().warn("Download of " + name + " Failed: HTTP " + connection.getResponseCode());
                    return null;
                }
                file = File.createTempFile("download", null, context.getCacheDir());
                FileUtils.copy(connection.getInputStream(), file);
                return file;
            } finally {
                // Runs on every path out of the inner try, including the early return, so
                // disconnect is always called.
                connection.disconnect();
            }
        } catch (Exception ex) {
            HymnApplication.getLogger().error(ex);
            if (file != null)
                file.delete();
            return null;
        }
    }
}
