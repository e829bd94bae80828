package com.a.a.a.a;

// Stand-in for the zip library: one entry of a zip file.

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class b {
    /** The entry name, with its path inside the zip, e.g. "C5.mp3" or "pages/1.png". */
    public final String b;
    private final String zipPath;

    b(String zipPath, String name) {
        this.zipPath = zipPath;
        this.b = name;
    }

    /** Opens the entry's content; closing the stream closes the zip file. */
    public InputStream a() throws IOException {
        final ZipFile zip = new ZipFile(zipPath);
        try {
            ZipEntry entry = zip.getEntry(b);
            if (entry == null) throw new IOException("No entry " + b + " in " + zipPath);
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
}
