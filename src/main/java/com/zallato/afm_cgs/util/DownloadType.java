/*
 * Each constant carries the folder, ending in a slash, that DriveDownloader places between the
 * server address and the file name.
 */
package com.zallato.afm_cgs.util;

/**
 * Kinds of file on the download server; each kind sits in its own folder there.
 */
public enum DownloadType {
    TUNE("tunes/"),
    AVAILABLE_LANGUAGES_INFO("languages/"),
    HELP_PACK("help/");

    private final String folder;

    DownloadType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
