/*
 * File helpers for the app's private storage, recursive deletion and MD5 digests. The read, save
 * and MD5 helpers catch every exception and return null or false instead of throwing.
 */
package com.quarelor.comm.utils;

import android.content.Context;

import com.quarelor.comm.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 读取应用私有目录下的文本文件，不存在或失败时返回 null
     */
    public static String read(Context context, String fileName) {
        try (InputStream in = context.openFileInput(fileName)) {
            // The bytes are decoded as UTF-8, which matches what save writes.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 覆盖保存应用私有目录下的文本文件
     */
    public static boolean save(Context context, String fileName, String content) {
        // MODE_PRIVATE replaces any existing content. A null content throws inside the try, so the
        // method returns false.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static void delete(File file) {
        // listFiles returns null for plain files and for unreadable directories, which is where
        // the recursion stops.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are removed because a directory that still has entries isn't
        // deleted. The result is ignored.
        file.delete();
    }

    /**
     * 文件 MD5（小写十六进制），失败时返回 null
     */
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return DigestUtils.md5Hex(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
