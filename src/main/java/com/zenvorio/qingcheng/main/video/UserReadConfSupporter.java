package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import app.model.ad.ReadAdCfg;
import coroutine.task.flow.Task;

/**
 * Sources of the player's reading config: the init config and a drama's chapter-ad toggles, both
 * requested through {@link app.movie.ReadConfApi}.
 */
public interface UserReadConfSupporter {

    /** The chapter-ad toggles of one drama (getToggle): where ads start in the episode list. */
    class ChapterAdsBean extends BaseEntity<ReadAdCfg> {
    }

    /**
     * Takes no argument: the init config is not tied to a drama.
     */
    Task loadInitConfig();

    /**
     * bookId selects the drama whose chapter-ad toggles are requested.
     */
    Task getChapterAds(int bookId);
}
