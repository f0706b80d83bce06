/*
 * Contract for supplying four ad configurations: touch, reward-touch and per-site ad config as
 * ApiCallback handles, and the pop config as a Task.
 */
package ad.core;

import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;

import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;

public interface AdConfigSource {
    ApiCallback<TouchConf> getTouchConf();

    ApiCallback<AdConfig> getAdConfig(int siteId);

    Task<AdPopEntity> getPopConfig();

    ApiCallback<RewardTouchConf> getRewardTouchConf();
}
