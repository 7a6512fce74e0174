// Stand-in for the host's file helper: unzip with java.util.zip and recursive delete.
package com.yy.mobile.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes the file or folder with everything in it; true when nothing is left at the path. */
    public static boolean delete(String path) {
        File f = new File(path);
        deleteTree(f);
        return !f.exists();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Unzips the zip file at {@code zipPath} into folder {@code targetDir}; see the File overload. */
    public static void unzip(String zipPath, String targetDir, String prefix) throws IOException {
        unzip(new File(zipPath), targetDir, prefix);
    }

    /**
     * Unzips {@code zipFile} into folder {@code targetDir} (created if missing), keeping the entries'
     * relative paths. Only entries whose names start with {@code prefix} are written ("" = all).
     */
    public static void unzip(File zipFile, String targetDir, String prefix) throws IOException {
        File target = new File(targetDir);
        target.mkdirs();
        String root = target.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buf = new byte[16 * 1024];
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                if (prefix != null && !e.getName().startsWith(prefix)) {
                    continue;
                }
                File out = new File(target, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + e.getName());
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zin, os, buf);
                } finally {
                    os.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
