/*
 * Holds one saved purchase request: its url, its parameters, a retry counter and a file name
 * derived from the first two.
 */
package com.lanrato.riversdk.core.resupply.model;

import com.lanrato.riversdk.common.encrypt.MD5Util;
import com.lanrato.riversdk.core.model.RequestEntity;

/**
 * 一笔待补发的支付请求，由PurchaseFileUtils以Gson+AES保存到以getFileName()命名的文件
 */
public class ResupplyPurchaseInfo {

    private String url;
    private RequestEntity purchaseRequestEntity;
    /**
     * Starts at 0 and only increases through setRetry.
     */
    private int retryTime;
    private String fileName;

    /**
     * 文件名取自该笔订单的请求，同一笔订单总是同一个文件
     */
    public ResupplyPurchaseInfo(String url, RequestEntity purchaseRequestEntity) {
        this.url = url;
        this.purchaseRequestEntity = purchaseRequestEntity;
        // The name is MD5Util.getMd5 of the url followed by the entity's string form, so equal
        // urls with equal string forms share one file.
        this.fileName = MD5Util.getMd5(url + purchaseRequestEntity);
    }

    public String getUrl() {
        return url;
    }

    public RequestEntity getPurchaseRequestEntity() {
        return purchaseRequestEntity;
    }

    public void setRetry() {
        retryTime++;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public String getFileName() {
        return fileName;
    }
}
