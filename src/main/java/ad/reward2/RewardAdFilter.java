package ad.reward2;

import java.util.ArrayList;
import java.util.List;

import app.ads.block.AdBlockConfig;

/**
 * 过滤出有广告数据且未被屏蔽的激励广告。
 */
public final class RewardAdFilter {

    /**
     * The list is cast unchecked; only RewardAdImpl entries with ad data that are not blocked are
     * kept. The listener is always called, possibly with an empty list.
     */
    public static void filterAvailable(RewardAdLoadListener2 listener, List list) {
        List<RewardAd> validAds = new ArrayList<>();
        for (RewardAd single : (List<RewardAd>) list) {
            if (!(single instanceof RewardAdImpl)) continue;
            RewardAdImpl impl = (RewardAdImpl) single;
            if (impl.nativeAd == null || AdBlockConfig.isBlocked(impl.nativeAd)) continue;
            validAds.add(single);
        }
        listener.onAdLoad(validAds);
    }
}
