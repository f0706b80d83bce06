/*
 * Wraps an adChapter list of TimeWindow entries, the key AdConfig2 also reads.
 */
package app.config.model.item;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChapterAdConfig {
    @SerializedName(value = "adChapter")
    public List<TimeWindow> chapters;
}
