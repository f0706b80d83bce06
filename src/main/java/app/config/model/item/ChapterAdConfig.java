package app.config.model.item;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * A wrapper for the adChapter list, the same key that AdConfig2 holds directly.
 */
public class ChapterAdConfig {
    @y8_2(value = "adChapter")
    public List<TimeWindow> chapters;
}
