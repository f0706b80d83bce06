/*
 * Holds the user's activity tags and a tag range, and fetches the three pop-ad configs when both
 * are known and overlap. onActiveTagsLoaded and onActiveTagRangeLoaded each store their list and
 * call refreshPopConfigs. A fetch follows any such call after which both lists are non-null and
 * share a value, and it sends the comma-joined tags text. A successful fetch fills the three
 * pop-ad fields and fires one pending callback registered through whenEnterAppPopLoaded. Tags can
 * also be saved to and read from a key-value store as JSON.
 */
package app.user;

import com.google.gson.Gson;
import com.evveza.ad.api.AdApi;
import com.evveza.common.database.YYKv;
import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.Util;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.net.http.callback.AdCallback;
import app.config.model.item.PopAdSet;
import app.config2.AdManager2;
import com.google.gson.reflect.TypeToken;

public class AppUserLevel {
    public final String moduleName = "AppUserLevel";

    private List<Integer> activeTags;
    private List<Integer> activeTagRange;
    private String activeTagsText;
    private AppPopAdBean enterAppPopAd;
    private AppPopAdBean readerExitPopAd;
    private AppPopAdBean exitAppPopAd;
    private Function enterAppPopCallback;

    /**
     * Joins with commas and no trailing separator, e.g. [3, 7, 9] gives "3,7,9"; null or empty
     * input gives an empty string.
     */
    private String joinTags(List<Integer> tags) {
        String tagListStr = "";
        if (tags != null && !tags.isEmpty()) {
            StringBuilder b = new StringBuilder("");
            for (int i = 0; i < tags.size(); i++) {
                b.append(tags.get(i));
                if (i != tags.size() - 1) {
                    b.append(",");
                }
            }
            tagListStr = b.toString();
        }
        return tagListStr;
    }

    private void refreshPopConfigs(List<Integer> tags, List<Integer> tagRange) {
        // Fetches only when both lists are set and share at least one value. For example, tags [2,
        // 5] with range [5, 8] match on 5, while range [1] does not, so nothing is requested.
        if (tags != null && tagRange != null && !Collections.disjoint(tagRange, tags)) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            loadPopConfigs();

        } else {
            boolean isDebug = AdManager2.getInstance().getPlatformConfig().isDebug();
            if (isDebug) {
                String appLog = "获取应用弹窗广告配置，用户活跃度标签: " + tags + " 用户活跃度标签范围: " + tagRange;
            }
        }
    }

    private void loadPopConfigs() {
        AdApi.fetchPopConfig(getActiveTagsText(), new AdCallback<PopAdSet>() {
            @Override
            public void onFailure(int code, String message) {
                String appLog = "getAdPopConfigs onFailure code: " + code + " message: " + message;

            }

            @Override
            public void onSuccess(PopAdSet response) {
                String appLog = "getAdPopConfigs onSuccess response: " + response;
                // A null response leaves the previously loaded pop ads in place.
                if (response != null) {
                    appLog = "getAdPopConfigs onSuccess 进入APP弹窗: " + response.firstPopAd + " 退出阅读页弹窗: " + response.secondPopAd + " 退出APP弹窗: " + response.thirdPopAd;
                    enterAppPopAd = response.firstPopAd;
                    readerExitPopAd = response.secondPopAd;
                    exitAppPopAd = response.thirdPopAd;
                    if (enterAppPopCallback != null) {
                        enterAppPopCallback.call();
                        // Cleared after the call, so a registered callback runs at most once.
                        enterAppPopCallback = null;
                    }
                }
            }
        });
    }

    public String getActiveTagsText() {
        return activeTagsText;
    }

    public List<Integer> getSavedActiveTags() {
        String value = YYKv.getStringValueWithID("yyad_kv_id", "user_active_tags", "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        List<Integer> tags = gson.fromJson(value, type);
        // A null parse result is replaced by a new empty list, so callers get a list rather than
        // null.
        if (tags == null) return new ArrayList<>();
        else return tags;
    }

    public AppPopAdBean getEnterAppPopAd() {
        return enterAppPopAd;
    }

    public AppPopAdBean getExitAppPopAd() {
        return exitAppPopAd;
    }

    public AppPopAdBean getReaderExitPopAd() {
        return readerExitPopAd;
    }

    public void saveActiveTags(List<Integer> tags) {
        YYKv.putStringValueWithID("yyad_kv_id", "user_active_tags", Util.Gson.toJson(tags));
    }

    public void onActiveTagsLoaded(List<Integer> tags) {
        boolean isDebug = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (isDebug && tags != null) {
            String appLog = "bi 获取到用户标签 : " + new Gson().toJson(tags);
        }
        activeTags = tags;
        // The text is rebuilt before refreshPopConfigs, so a fetch triggered here sends the new
        // tags.
        activeTagsText = joinTags(activeTags);
        refreshPopConfigs(activeTags, activeTagRange);
    }

    public void onActiveTagRangeLoaded(List<Integer> tags) {
        boolean isDebug = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (isDebug) {
            String appLog = "bi 获取到用户标签范围: " + (tags == null ? "" : new Gson().toJson(tags));
        }

        activeTagRange = tags;
        // Uses the current activeTagsText, which is still null if no tags have been loaded yet.
        refreshPopConfigs(activeTags, activeTagRange);
    }

    public void whenEnterAppPopLoaded(Function loadEnterAppPopConfigCallback) {
        if (enterAppPopAd != null) {
            loadEnterAppPopConfigCallback.call();
        } else {
            // Only one callback is kept, so registering again before the pop ads load replaces the
            // earlier one, which then never runs.
            this.enterAppPopCallback = loadEnterAppPopConfigCallback;
        }
    }

    public void reloadPopConfigs(){
        // Skips the tag-range check in refreshPopConfigs and fetches directly with whatever tags
        // text is stored.
        loadPopConfigs();
    }
}
