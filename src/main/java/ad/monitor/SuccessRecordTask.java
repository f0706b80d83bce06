/*
 * After a deduplicated request succeeds, notifies RetryManager, drops the hash from
 * pendingRequests and appends it to requestedHashes. Later commits of the same url are then
 * reported as duplicates instead of sent.
 */
package ad.monitor;

import retry.RetryManager;
import retry.RetryManagerHolder;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SuccessRecordTask implements Runnable {

    public final NetMonitorCallback callback;

    public
    SuccessRecordTask(NetMonitorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RetryManager retryManager = RetryManagerHolder.instance;
        retryManager.onSuccess(this.callback.monitorType, this.callback.success);
        ConcurrentHashMap pendingRequests = DeduplicatedMonitorRequest.pendingRequests;
        String urlHash = this.callback.monitorType.urlHash;
        pendingRequests.remove(urlHash);
        ConcurrentLinkedQueue requestedHashes = DeduplicatedMonitorRequest.requestedHashes;
        // 只保留最近 1000 条已请求的 url hash
        if (requestedHashes.size() >= 1000) {
            // E.g. with 1000 entries the oldest hash is dropped and the new one brings the size
            // back to 1000; a hash already present is not checked and takes another slot.
            requestedHashes.poll();
        }

        urlHash = this.callback.monitorType.urlHash;
        requestedHashes.offer(urlHash);
    }
}
