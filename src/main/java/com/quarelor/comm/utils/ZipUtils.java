/*
 * Writes the given regular files into a new zip at zipFile, each file stored under its bare name.
 */
package com.quarelor.comm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把文件打包为一个 zip（只打包文件，不含目录）
     */
    public static boolean zipFiles(File[] files, String zipFile) {
        if (files == null) {
            // A null array returns false without creating the zip.
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Directories and missing paths are skipped, not recursed into.
                if (!file.isFile()) {
                    continue;
                }
                // Two files with the same name in different folders clash here. ZipOutputStream
                // rejects the duplicate entry, so the method returns false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    in.transferTo(out);
                }
                out.closeEntry();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
