/*
 * Opens a movie from a notification's intent extras and then closes itself. It reads the movie,
 * episode, third-party and cp extras, each defaulting to 0. When the movie id is positive and a
 * stored flag says the main screen has already started, cp 2 looks the drama up by third-party id
 * and plays the first match; any other cp starts the movie by id directly. Otherwise all extras
 * are handed to the splash screen. The DramaService lookups this activity implements all forward
 * to DramaApi with the activity as context.
 */
package com.zenvorio.qingcheng.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import app.main.common.storage.LocalStorage;
import app.drama.sdk.DramaApi;
import app.drama.sdk.DramaService;
import coroutine.task.Logger;
import coroutine.task.flow.Task;

/**
 * 历史消息回传打开页
 */
public class HistoryNotificationActivity extends BaseActivity implements DramaService {

    /**
     * Intent extra keys; every one is read as an int with a default of 0.
     */
    public static final String EXTRA_MOVIE_ID = "hn_movie_id";
    public static final String EXTRA_EPISODE_ID = "hn_episode_id";
    public static final String EXTRA_THIRD_ID = "hn_third_id";
    public static final String EXTRA_CP = "hn_cp";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //全屏设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra reads as 0, and a movie id of 0 or less skips all navigation.
        final int movieId = intent.getIntExtra(EXTRA_MOVIE_ID, 0);
        final int episodeId = intent.getIntExtra(EXTRA_EPISODE_ID, 0);
        final int thirdId = intent.getIntExtra(EXTRA_THIRD_ID, 0);
        if (movieId > 0) {
            // Boolean.TRUE.equals treats a missing or non-true stored value as not started, so
            // such launches go to the splash screen with the original extras copied over.
            if (Boolean.TRUE.equals(LocalStorage.get("isMainHasStart"))) {
                int cp = intent.getIntExtra(EXTRA_CP, 0);
                // The third-party id is widened to long and sent as a one-element id list; the
                // lookup is asynchronous, and a failure is only logged.
                if (cp == 2) { // 使用三方 id 服务
                    loadDramasByIds(new ArrayList<Long>() {{
                        add(((long) thirdId));
                    }}).onSuccess(items -> {
                        openFirstDrama(episodeId, movieId, items);
                    }).onError(e -> {
                        Logger.info("notification", "穿山甲查找失败 ：" + e.getMessage());
                    });
                } else {
                    MultiVideoActivity.startMovieById(this, movieId, episodeId, "");
                }
            } else {
                Intent jumpIntent = new Intent(this, SplashActivity.class);
                jumpIntent.putExtras(intent);
                startActivity(jumpIntent);
            }
        }
        // Reached on every path after the null-intent check, so the activity finishes without
        // waiting for the drama lookup to return.
        finish();
    }

    /**
     * Uses only the first result; a null or empty list opens nothing.
     */
    private void openFirstDrama(int episodeId, int movieId, List<? extends DPDrama> items) {
        if (items != null && items.size() > 0) {
            DPDrama drama = items.get(0);
            // The episode index is the difference of the two ids, e.g. movie 1000 with episode
            // 1003 gives index 3.
            drama.index = episodeId - movieId;
            MultiVideoActivity.startDramaWithTrace(this, drama, movieId, "");
        }
    }

    @Override
    public Task<List<? extends DPDrama>> searchDramaItems(String keyword, int offset) {
        return DramaApi.searchDramas(this, keyword, offset);
    }

    @Override
    public Task<List<? extends DPDrama>> loadCategoryItems(String category, int offset) {
        return DramaApi.loadCategoryDramas(this, category, offset);
    }

    @Override
    public Task<List<? extends DPDrama>> loadDramasByIds(List<Long> ids) {
        return DramaApi.requestDramas(this, ids);
    }

    @Override
    public Task<List<String>> loadCategories() {
        return DramaApi.requestCategories(this);
    }

    @Override
    public Task<IDPWidget> createDrawView(DPWidgetDrawParams params) {
        return DramaApi.createDrawWidget(this, params);
    }
    
}
