package ad.feed;

import api.render.ad.AdInteractionListener;

/**
 * Feed 广告监听器
 * The ad's events a feed wrapper does not follow are left empty; the download and video events are
 * offered for the wrappers that do (under the names each wrapper uses).
 */
public interface FeedAdListener extends AdInteractionListener {

    @Override
    default void onAdShow() {
    }

    @Override
    default void onAdSkip() {
    }

    @Override
    default void onAdAutoClose() {
    }

    @Override
    default void onVideoProgress(int progress) {
    }

    @Override
    default void onAdRendered() {
    }

    default void onDownloadTipsDialogShow() {
    }

    default void onDownloadTipsDialogDismiss() {
    }

    default void onDownloadTipsShow() {
    }

    default void onDownloadTipsDismiss() {
    }

    default void onDownloadProgress(int progress) {
    }

    default void onDownloadFailed() {
    }

    default void onDownloadCompleted() {
    }

    default void onDownloadFinished() {
    }

    default void onInstallFinished() {
    }

    default void onVideoStart() {
    }

    default void onVideoEnd() {
    }
}
