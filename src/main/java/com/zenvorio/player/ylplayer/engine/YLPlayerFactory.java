/*
 * Hands out player engines for a context or container, either bare or wrapped in
 * YLCloudPlayerEngine, and finds registered wrappers by video ID or by tag. Each lookup hit
 * returns a new wrapper around the match. That wrapper takes another reference on the match, so
 * each result holds its own reference to give back through release.
 */
package com.zenvorio.player.ylplayer.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * 播放器创建者，维护普通混用、单例
 *
 **/
public class YLPlayerFactory {

    /**
     * 根据Activity或者Fragment去创建
     * @param owner  此owner 请填写fragment.getActivity(), fragmentManager.getFragments()
     */

    public static IYLPlayerEngine createCloudEngine(Context owner) {
        // Wraps the engine for this context. The wrapper copies the engine's current settings and
        // registers itself in cloudEngines.
        IYLPlayerEngine engine = YLMultiPlayerEngine.getEngineByContext(owner);
        return new YLCloudPlayerEngine(engine);
    }

    /**
     * 根据容器获取播放器并包装
     */
    public static IYLPlayerEngine createCloudEngine(ViewGroup view) {
        IYLPlayerEngine engine = YLMultiPlayerEngine.getEngineByContainer(view);
        return new YLCloudPlayerEngine(engine);
    }


    /**
     * 根据Activity或者Fragment去创建
     * @param owner  此owner 请填写fragment.getActivity(), fragmentManager.getFragments()
     */

    public static IYLPlayerEngine createEngine(Context owner) {
        // Returns the engine itself with no wrapper, so no reference is taken and nothing is
        // registered in cloudEngines.
        return YLMultiPlayerEngine.getEngineByContext(owner);
    }

    /**
     * 根据容器获取播放器
     */
    public static IYLPlayerEngine createEngine(ViewGroup view) {
        return YLMultiPlayerEngine.getEngineByContainer(view);
    }

    public static IYLPlayerEngine findEngineByID(String videoId) {
        // A null or empty ID returns null. The list is searched newest first, so the most recently
        // created wrapper whose recorded ID matches is the one that gets wrapped.
        if (!TextUtils.isEmpty(videoId)) {
            for (IYLPlayerEngine engine : YLCloudPlayerEngine.cloudEngines) {
                String id = engine.getCurrentVideoID();
                if (videoId.equals(id)) {
                    return new YLCloudPlayerEngine(engine);
                }
            }
        }
        return null;
    }

    public static IYLPlayerEngine findSingleEngineByTag(String singleTag) {
        if (!TextUtils.isEmpty(singleTag)) {
            // Only YLCloudPlayerEngine entries carry a tag. The first match in newest-first order
            // is wrapped, and null is returned when nothing matches or the tag is empty.
            for (IYLPlayerEngine engine : YLCloudPlayerEngine.cloudEngines) {
                if (engine instanceof YLCloudPlayerEngine) {
                    YLCloudPlayerEngine mutiPlayerEngine = (YLCloudPlayerEngine) engine;
                    String tag = mutiPlayerEngine.getTag();
                    if (singleTag.equals(tag)) {
                        return new YLCloudPlayerEngine(mutiPlayerEngine);
                    }
                }
            }
        }
        return null;
    }

    public static IYLPlayerEngine makeSingleEngine(IYLPlayerEngine engine , String tag) {
        // The tag is set right after construction, so findSingleEngineByTag can find the new
        // wrapper from then on.
        return new YLCloudPlayerEngine(engine).setTag(tag);
    }
}
