/*
 * Small helpers for copying streams and files, unpacking entries of a zip read through
 * ZipResourceFile, and deleting folder trees. Every copy goes through copy, which takes the input
 * stream it is given and closes it.
 */
package com.zallato.afm_cgs.util;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it. A missing file is left as it is.
     */
    public static void deleteRecursively(File file) {
        // listFiles gives null for a plain or missing file, so the recursion stops there and only
        // delete is called.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        file.delete();
    }

    /**
     * Copies source to target. An existing target is replaced only when overwrite is true.
     */
    public static void copyFile(File source, File target, boolean overwrite) throws IOException {
        // With overwrite false and an existing target, nothing is opened or copied.
        if (!overwrite && target.exists())
            return;
        copy(new FileInputStream(source), target);
    }

    /**
     * Writes the content of a zip entry into target.
     */
    public static void extractEntry(ZipEntryRO entry, File target) throws IOException {
        // Opens the entry's zip file again by name each time an entry is extracted.
        copy(new ZipResourceFile(entry.mZipFileName).getInputStream(entry.mFileName), target);
    }

    /**
     * The entry's file name without its folders and extension: "tunes/C5.mp3" gives "C5".
     */
    public static String getFileBaseName(ZipEntryRO entry) {
        String name = entry.mFileName.substring(entry.mFileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, so ".nomedia" stays ".nomedia";
        // "a.b.c" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Writes the stream into target and closes it.
     */
    static void copy(InputStream in, File target) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Copies in 8 KB chunks; read returns -1 at the end, and only the count actually read
            // is written.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } finally {
            // In the finally block, so the stream passed in is always closed here, even when the
            // target could not be opened.
            in.close();
            if (out != null)
                out.close();
        }
    }
}
