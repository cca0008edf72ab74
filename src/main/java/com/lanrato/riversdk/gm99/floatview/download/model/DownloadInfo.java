/*
 * Pairs the target file name with the source URL for one icon download; toString is meant for
 * logs.
 */
package com.lanrato.riversdk.gm99.floatview.download.model;

/**
 * 一个图标的下载信息
 */
public class DownloadInfo {

    private String filename;
    private String url;

    public DownloadInfo(String filename, String url) {
        this.filename = filename;
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "DownloadInfo{filename='" + filename + "', url='" + url + "'}";
    }
}
