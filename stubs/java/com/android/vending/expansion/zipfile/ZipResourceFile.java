package com.android.vending.expansion.zipfile;

// Stand-in for the zip library: reads a zip file's entries through java.util.zip.

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final String zipFileName;
    private final ZipEntryRO[] entries;

    /** Reads the entry list; throws IOException when the file is missing or not a valid zip. */
    public ZipResourceFile(String zipFileName) throws IOException {
        this.zipFileName = zipFileName;
        List<ZipEntryRO> list = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipFileName)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                list.add(new ZipEntryRO(zipFileName, e.nextElement().getName()));
            }
        }
        entries = list.toArray(new ZipEntryRO[0]);
    }

    /** The entries in the order the file holds them, directories (names ending in "/") included. */
    public ZipEntryRO[] getAllEntries() {
        return entries;
    }

    /** Opens the named entry's content; closing the stream closes the zip file. */
    public InputStream getInputStream(String assetPath) throws IOException {
        final ZipFile zip = new ZipFile(zipFileName);
        try {
            ZipEntry entry = zip.getEntry(assetPath);
            // A missing entry throws IOException in this stub, unlike the expansion zip library,
            // whose getInputStream returns null.
            if (entry == null) throw new IOException("No entry " + assetPath + " in " + zipFileName);
            return new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zip.close();
                    }
                }
            };
        } catch (IOException e) {
            zip.close();
            throw e;
        }
    }

    /** One entry of a zip file. */
    public static final class ZipEntryRO {
        /** The entry name, with its path inside the zip, e.g. "C5.mp3" or "pages/1.png". */
        public final String mFileName;
        public final String mZipFileName;

        ZipEntryRO(String zipFileName, String fileName) {
            this.mZipFileName = zipFileName;
            this.mFileName = fileName;
        }
    }
}
