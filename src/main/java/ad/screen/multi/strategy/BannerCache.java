/*
 * Keeps three day-scoped sets of ids in one shared instance: request ids, group ids and group
 * request ids. Each is stored as map keys with empty values, so a repeated id counts once. Each
 * add method compares a stored date string with YYUtils.getSimpleDate and, on a change, clears its
 * map instead of recording. fetchBannerAds checks getRequestIdCount against the site rule's
 * exposureCount.
 */
package ad.screen.multi.strategy;

import android.text.TextUtils;

import com.evveza.common.YYUtils;

import java.util.HashMap;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.nativead.model.template.TemplateAdContract;

public class BannerCache {

    /**
     * 每天设置缓存数量：广告组合id
     */
    public Map<String, String> groupIds = new HashMap<>();
    private String groupDate = "";
    /**
     * 每天设置缓存数量：局部广告id
     */
    public Map<String, String> requestIds = new HashMap<>();
    private String requestDate = "";

    public Map<String, String> groupRequestIds = new HashMap<>();
    private String groupRequestDate = "";

    public void clearRequestIds() {
        requestIds.clear();
    }
    public void clearGroupRequestIds() {
        groupRequestIds.clear();
    }
    public void clearGroupIds() {
        groupIds.clear();
    }

    public int getRequestIdCount() {
        return requestIds.size();
    }
    public int getGroupIdCount() {
        return groupIds.size();
    }
    public int getGroupRequestCount() {
        return groupRequestIds.size();
    }

    public void addRequestId(AdWrapper response) {
        String currentDate = YYUtils.getSimpleDate();
        // On a date change the map is cleared and the current id is not recorded, so the new day
        // starts at zero. requestDate starts empty and is set whenever an id is recorded.
        if (!TextUtils.isEmpty(requestDate) && !requestDate.equals(currentDate)) {
            requestDate = currentDate;
            requestIds.clear();
            return;
        }
        requestDate = currentDate;
        requestIds.put(response.commonParams().getRealRequestId(), "");
    }
    /**
     * Records the response's group id, or its real request id when the group id is empty. A date
     * change or a null response clears the map and records nothing. groupDate is updated either
     * way, so the next call on the same day records again.
     */
    public void addGroupId(TemplateAdContract response) {
        String currentDate = YYUtils.getSimpleDate();
        if (response != null && (TextUtils.isEmpty(groupDate) || groupDate.equals(currentDate))) {
            if (!TextUtils.isEmpty(response.commonParams().getExtra().groupId)) {
                groupIds.put(response.commonParams().getExtra().groupId, "");
            } else {
                groupIds.put(response.commonParams().getRealRequestId(), "");
            }
            groupDate = currentDate;
            return;
        }
        groupDate = currentDate;
        groupIds.clear();
    }

    /**
     * Follows the addRequestId pattern, except that a null response records groupId itself in
     * place of a request id.
     */
    public void addGroupRequestId(AdWrapper response, String groupId) {
        String currentDate = YYUtils.getSimpleDate();
        if (!TextUtils.isEmpty(groupRequestDate) && !groupRequestDate.equals(currentDate)) {
            groupRequestDate = currentDate;
            groupRequestIds.clear();
            return;
        }
        groupRequestDate = currentDate;
        if (response == null) {
            groupRequestIds.put(groupId, "");
        } else {
            groupRequestIds.put(response.commonParams().getRealRequestId(), "");
        }
    }
    private BannerCache() {
    }

    /**
     * Created when the class loads; the field is public and not final, so code can replace it, and
     * getInstance returns whatever it holds.
     */
    public static BannerCache INSTANCE = new BannerCache();

    public static BannerCache getInstance() {
        return INSTANCE;
    }
}
