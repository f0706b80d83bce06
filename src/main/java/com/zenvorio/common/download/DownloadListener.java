package com.zenvorio.common.download;

import java.io.Serializable;

import app.common.util.download.Download;

/**
 * Callback base class with empty hooks, so subclasses override only the events they need;
 * Serializable so it can be stored or passed with its intId.
 */
public class DownloadListener implements Serializable {

    private int intId;

    public DownloadListener(int intId) {
        this.intId = intId;
    }

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public DownloadListener() {
    }

    public void onStart(Download download) {
    }

    public void onSuccess(Download download) {
    }

    public void onError(Download download, String error) {
    }

    public void onCancel(Download download) {
    }

    public void onProgress(Download download) {
    }

    public void onPause(Download download) {
    }
}
