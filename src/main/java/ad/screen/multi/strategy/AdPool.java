package ad.screen.multi.strategy;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import ad.nativead.model.template.TemplateAdContract;
import app.ad.manager.AdSelector;

/**
 * Pool of template ads with expiry, a lower limit, and a cp-to-index ordering used by AdPoolUtils,
 * whose statics are the default bodies of the index, place and readiness members.
 */
public interface AdPool extends AdSelector<TemplateAdContract> {

    /**
     * 当前池子的可用广告数量
     */
    int getPoolSize();

    /**
     * 添加上广告到广告池
     *
     * @param ad 广告
     */
    void addAd(final TemplateAdContract ad);

    /**
     * 获取当前的广告列表
     *
     * @return 广告列表
     */
    @NonNull
    List<TemplateAdContract> getAds();

    /**
     * Called by AdPoolUtils before indexToCp gets the entry for index.
     */
    default void addToIndex(String cp, Map<Integer, String> indexToCp, int index, int POOL_MIN_SIZE) {
        AdPoolUtils.removeFromIndex(this, cp, indexToCp, index, POOL_MIN_SIZE);
    }

    default boolean isPoolEnabled() {
        return AdPoolUtils.reachedLowerLimit(this);
    }

    default List<TemplateAdContract> getAdsByPlaces(List<String> insertPlaceIds) {
        return AdPoolUtils.fillPool(this, insertPlaceIds);
    }

    void removeExpiredAds();

    int getLowerLimit();

    int getRequestStamp();
}
