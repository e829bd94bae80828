package com.a.a.a.a;

// Stand-in for the zip library: reads a zip file's entries through java.util.zip.

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class a {
    private final b[] entries;

    /** Reads the entry list; throws IOException when the file is missing or not a valid zip. */
    public a(String path) throws IOException {
        List<b> list = new ArrayList<>();
        try (ZipFile zip = new ZipFile(path)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                list.add(new b(path, e.nextElement().getName()));
            }
        }
        entries = list.toArray(new b[0]);
    }

    /** The entries in the order the file holds them, directories (names ending in "/") included. */
    public b[] a() {
        return entries;
    }
}
