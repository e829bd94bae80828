/*
 * Implemented by the owner of a HelpPackDownloader, which reads the file name and folder from it
 * and reports the outcome back to it.
 */
package com.zallato.afm_cgs.util;

import java.io.File;

/**
 * What HelpPackDownloader needs from its owner: the pack to fetch, where its pages go, and where
 * to report the outcome.
 */
public interface HelpPackCallback extends ContextProvider {

    String getFileName();

    File getOutputDirectory();

    /**
     * Called once, on the downloader's thread; true only if every page was unpacked.
     */
    void onComplete(boolean result);

}
