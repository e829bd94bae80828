/*
 * Works out which remote tune packs need downloading. When the tune level setting is above zero,
 * run scans local zip files and counts their entries. It then downloads the index for that level,
 * parses it with the Simple XML Persister and compares each remote entry against the local ones.
 * The request receives the entries still needed, null when the index is missing or any step
 * throws, or an empty list when the level is zero or below.
 */
package com.zallato.afm_cgs.util;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.zallato.afm_cgs.HymnApplication;
import com.zallato.afm_cgs.models.Repository;
import com.zallato.afm_cgs.models.RepositoryEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import org.simpleframework.xml.core.Persister;

public class RepositoryLoadThread extends Thread 
{
    public RepositoryLoadThread(RepositoryLoadRequest request) {
        this.request = request;
    }

    private RepositoryLoadRequest request;


    @Override
    public void run()
    {
        // A level of zero or below skips all work and sends an empty list, distinct from the null
        // sent on failure.
        int level = Settings.get(request.getContext()).getSongTuneLevel();
        if(level > 0)
        {
            request.onLoading();

            Repository repo = new Repository();
            Repository newRepo = new Repository();

            try {
                newRepo.setEntries(new ArrayList<RepositoryEntry>());
                repo.setEntries(new ArrayList<RepositoryEntry>());

                File repositoryDir = request.getRepositoryDirectory();
                if(repositoryDir.exists()) {
                    for (File tuneFile : repositoryDir.listFiles(zipFilter)) {
                        RepositoryEntry entry = new RepositoryEntry();
                        entry.setName(tuneFile.getName());
                        try {
                            // Opening each zip gives its entry count. A file that cannot be opened
                            // is deleted and left out of the local list, so any remote entry for
                            // it gets queued again.
                            ZipResourceFile tuneZip = new ZipResourceFile(tuneFile.getAbsolutePath());
                            entry.setCount(tuneZip.getAllEntries().length);
                            repo.getEntries().add(entry);
                        } catch (IOException ioex) {
                            tuneFile.delete();
                        }
                    }
                }

                DriveDownloader downloader = new DriveDownloader(DownloadType.TUNE, request.getContext());
                // The index name carries the level, so level 2 fetches "indexv2_2.xml". A null
                // return leads to onRepositoryLoaded(null).
                File tunesIndexFile = downloader.downloadFile("indexv2_" + level + ".xml", false);

                if(tunesIndexFile != null)
                {
                    FileInputStream stream = new FileInputStream(tunesIndexFile);

                    Persister serializer = new Persister();

                    Repository remoteRepo;
                    try {
                        remoteRepo = serializer.read(Repository.class, stream);
                    } finally {
                        // The finally block closes the stream even when parsing throws.
                        stream.close();
                    }

                    for (RepositoryEntry remoteEntry : remoteRepo.getEntries()) {
                        boolean found = false;
                        // Overwrite entries skip the comparison, so they always join the result.
                        if (!remoteEntry.isOverwrite()) {
                            for (RepositoryEntry localEntry : repo.getEntries()) {
                                // A local zip matches when its name equals either the remote name
                                // or the remote file name; only the first match is considered.
                                if (localEntry.getName().equals(remoteEntry.getName()) || localEntry.getName().equals(remoteEntry.getFileName())) {
                                    // A newer remote version deletes the local zip and queues the
                                    // remote entry.
                                    if (remoteEntry.getVersionCode() > localEntry.getVersionCode()) {
                                        File oldFile = new File(repositoryDir, localEntry.getName());
                                        oldFile.delete();
                                        found = false;
                                        break;
                                    }
                                    // Otherwise the entry counts decide: a local 120 against a
                                    // remote 125 queues a download, while equal counts skip it.
                                    found = localEntry.getCount() == remoteEntry.getCount();
                                    break;
                                }
                            }
                        }
                        if (!found) newRepo.getEntries().add(remoteEntry);
                    }
                    // The downloaded index is deleted once it has been parsed.
                    tunesIndexFile.delete();

                    request.onRepositoryLoaded(newRepo.getEntries());
                }
                else
                    request.onRepositoryLoaded(null);
            } catch (Exception ex) {
                HymnApplication.getLogger().error(ex);
                request.onRepositoryLoaded(null);
            }
        }
        else
            request.onRepositoryLoaded(new ArrayList<RepositoryEntry>());
    }

    /**
     * Shared filter that lists only ".zip" names in the repository directory.
     */
    public static FilenameFilter zipFilter = new ZipFileFilter();
}
