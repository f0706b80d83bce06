package com.zenvorio.common.download;

import app.common.util.download.DownloadTask;

/**
 * Receives the progress of downloads. With an id set (setIntId), only that download's calls
 * arrive; DownloadCenter checks it through accepts.
 */
public class DownloadListener {

    private int intId = -1;

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public boolean accepts(DownloadTask task) {
        return intId == -1 || intId == task.getDownload().getIntID();
    }

    public void onProgress(DownloadTask task) {
    }

    public void onSuccess(DownloadTask task) {
    }

    public void onError(DownloadTask task, String reason) {
    }
}
