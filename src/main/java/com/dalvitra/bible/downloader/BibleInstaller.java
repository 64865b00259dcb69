/*
 * Copies the download into a ".part" file beside the database path, then deletes any existing
 * database and renames the copy into its place. A failed read or copy therefore leaves the
 * existing database untouched. Returns true only when the copy is non-empty, the swap succeeds and
 * nothing threw. On failure the partial file is removed and the download stays where it is.
 */
package com.dalvitra.bible.downloader;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs a downloaded translation as the app database of that name: a zip archive gives its
 * first file, any other file (an SQLite database) is copied as it is. The temp file is removed once
 * installed.
 */
public final class BibleInstaller {

    public static boolean install(Context context, File downloaded, String databaseName) {
        File target = context.getDatabasePath(databaseName);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = new BufferedInputStream(new FileInputStream(downloaded))) {
            // mark(4) lets the header bytes be read and then pushed back by reset, so the copy
            // starts at byte 0 in either case.
            in.mark(4);
            byte[] magic = new byte[4];
            int n = in.read(magic);
            in.reset();
            // A zip local file header starts with 'P', 'K', 3, 4. A file shorter than four bytes
            // (n below 4, or -1) is treated as a plain database.
            boolean zip = n == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4;
            InputStream source = in;
            if (zip) {
                ZipInputStream zin = new ZipInputStream(in);
                ZipEntry entry = zin.getNextEntry();
                while (entry != null && entry.isDirectory()) entry = zin.getNextEntry();
                if (entry == null) return false;
                source = zin;
            }
            try (OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = source.read(buffer)) != -1) out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            partial.delete();
            return false;
        }
        // An empty copy counts as a failure. An existing database is deleted first because
        // File.renameTo does not replace an existing file on every platform.
        if (partial.length() == 0 || (target.exists() && !target.delete()) || !partial.renameTo(target)) {
            partial.delete();
            return false;
        }
        // The download is removed only after a successful install.
        downloaded.delete();
        return true;
    }
}
