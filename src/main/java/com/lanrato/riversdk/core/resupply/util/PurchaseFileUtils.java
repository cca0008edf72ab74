/*
 * Stores resupply purchase records as encrypted files in a cache subfolder and reads them back.
 * saveDataInFile turns a record into lenient Gson JSON, AES-encrypts it and writes it under the
 * record's file name on a background thread. getPurchaseInfo reverses those steps for one file,
 * and getAllPurchaseInfo applies it to every file in the folder. deleteFile removes a record by
 * file name, so saving and deleting must use the same getFileName value.
 */
package com.lanrato.riversdk.core.resupply.util;

import android.content.Context;

import com.lanrato.riversdk.common.encrypt.AESUtils;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.FileUtil;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PurchaseFileUtils {

    public static final String TAG = "PurchaseFileUtils";

    public static final String FILE_PATH = "resupply_purchase";

    /**
     * 获取缓存文件夹的路径
     * @param context
     * @return
     */
    private static String getDirPath(Context context) {
        // The trailing slash lets callers append a bare file name to build the full path.
        return FileUtil.getCacheDirectory(context, FILE_PATH).getAbsolutePath() + "/";
    }

    /**
     * 保存支付补单数据到本地
     *
     * @param context
     * @param info
     */
    public static void saveDataInFile(Context context, ResupplyPurchaseInfo info) {
        if (info == null) {
            return;
        }

        // Stays empty if serializing or encrypting throws, and the empty check below then skips
        // the write entirely.
        String encryptData = "";
        try {
            Gson gson = new GsonBuilder().setLenient().create();
            String dataJson = gson.toJson(info);
            LogHelper.i(TAG, "saveDataInFile");
            encryptData = AESUtils.aesEncrypt(dataJson);
            LogHelper.i(TAG, "saveDataInFile encryptData=" + encryptData);
        } catch (Exception e) {
            LogHelper.e(TAG, "saveDataInFile error:" + e);
        }

        if (StringVerifyUtil.isNotEmpty(encryptData)) {
            final String filePath = getDirPath(context) + info.getFileName();
            writeDataInThread(filePath, encryptData);
        }
    }

    /**
     * 在子线程中写文件
     * @param filePath
     * @param data
     */
    private static void writeDataInThread(final String filePath, final String data){
        // Each write gets a new single-thread executor; shutdown lets the queued write finish and
        // then ends the thread, so saveDataInFile returns before the file exists and a read right
        // after a save may find nothing.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.save2File(filePath, data);
            }
        });
        executorService.shutdown();
    }

    /**
     * 根据本地文件路径获取补单对象
     * @param path
     * @return
     */
    public static ResupplyPurchaseInfo getPurchaseInfo(String path) {
        // Returns null for a missing or empty file, and also when decryption or parsing throws,
        // since purchaseInfo is still null when the exception is caught.
        String data = FileUtil.readFile(path);
        if (StringVerifyUtil.isEmpty(data)) {
            return null;
        }

        ResupplyPurchaseInfo purchaseInfo = null;
        try {
            String decryptData = AESUtils.aesDecrypt(data);
            Gson gson = new GsonBuilder().setLenient().create();
            purchaseInfo = gson.fromJson(decryptData, ResupplyPurchaseInfo.class);
            if (purchaseInfo == null) {
                return null;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "getPurchaseInfo error:" + e);
        }

        return purchaseInfo;
    }

    /**
     * 根据文件
     * @param file
     * @return
     */
    public static ResupplyPurchaseInfo getPurchaseInfo(File file) {
        // Follows the same read, decrypt and parse steps as the path overload, with the same null
        // results; getAllPurchaseInfo uses this overload for each listed file.
        LogHelper.i(TAG, "getPurchaseInfo");
        String data = FileUtil.readFile(file);
        LogHelper.i(TAG, "getPurchaseInfo data=" + data);
        if (StringVerifyUtil.isEmpty(data)) {
            return null;
        }

        ResupplyPurchaseInfo purchaseInfo = null;
        try {
            String decryptData = AESUtils.aesDecrypt(data);
            LogHelper.i(TAG, "getPurchaseInfo decrypted");

            Gson gson = new GsonBuilder().setLenient().create();
            purchaseInfo = gson.fromJson(decryptData, ResupplyPurchaseInfo.class);
            if (purchaseInfo == null) {
                return null;
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "getPurchaseInfo error:" + e);
        }

        return purchaseInfo;
    }

    /**
     * 获取所有存储在本地的支付补单数据
     * @param context
     * @return
     */
    public static List<ResupplyPurchaseInfo> getAllPurchaseInfo(Context context) {
        LogHelper.i(TAG, "getAllPurchaseInfo");
        List<ResupplyPurchaseInfo> list = new ArrayList<>();

        File dirFile = new File(getDirPath(context));
        // A missing folder, or one that cannot be listed, gives an empty list rather than null;
        // files that fail to decode are skipped without stopping the scan.
        if(dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    ResupplyPurchaseInfo info = getPurchaseInfo(file);
                    if(info != null) {
                        list.add(info);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 删除本地文件
     * @param context
     * @param fileName
     */
    public static void deleteFile(Context context, String fileName) {
        // The path is built the same way as in saveDataInFile, so passing the record's getFileName
        // value targets the file written there.
        String filePath = getDirPath(context) + fileName;
        LogHelper.i(TAG, "deleteFile filePath = " + filePath);
        FileUtil.deleteFile(filePath);
    }
}
