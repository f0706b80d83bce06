package ad.feed;

import java.util.List;

/**
 * Receives the result of a feed load: either a list of ads or an error code with a message.
 */
public interface FeedAdLoadListener {

    // 加载成功，返回广告列表
    void onAdLoad(List<FeedAd> feedAds);

    // 加载失败
    void onError(int code, String message);
}
