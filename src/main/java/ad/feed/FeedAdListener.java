package ad.feed;

import api.render.ad.AdInteractionListener;

/**
 * Feed 广告监听器
 */
public interface FeedAdListener extends AdInteractionListener {
}
