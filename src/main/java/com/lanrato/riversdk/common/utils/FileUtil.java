/*
 * Reads, writes and deletes UTF-8 text files by path, and returns cache subdirectories; I/O errors
 * in save2File and readFile are logged under TAG instead of thrown.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    public static final String TAG = "FileUtil";

    public static File getCacheDirectory(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.exists()) {
            // Creates any missing parent directories too; the result of mkdirs is not checked.
            dir.mkdirs();
        }
        return dir;
    }

    public static void save2File(String path, String data) {
        File file = new File(path);
        // A bare file name has no parent, so no directories are made for it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing file, so the data replaces any old content.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogHelper.e(TAG, "save2File[" + path + "] error:" + e);
        }
    }

    public static String readFile(String path) {
        return readFile(new File(path));
    }

    /**
     * 文件不存在或读取失败时返回null
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized from file.length(), taken before reading starts.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read() may return fewer bytes than asked for, so the loop runs until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Only the bytes actually read are decoded, so a file that shrank during the read
            // gives shorter text.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.e(TAG, "readFile[" + file + "] error:" + e);
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False when the path does not exist or the delete fails.
        return file.exists() && file.delete();
    }
}
