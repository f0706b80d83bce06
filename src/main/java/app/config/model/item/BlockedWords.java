/*
 * Gson-bound blocked-word list with an int status switch.
 */
package app.config.model.item;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BlockedWords {
    // 屏蔽词开关
    @SerializedName(value = "status")
    public int status;

    @SerializedName(value = "words")
    public List<String> words;

    /**
     * Only status 1 counts as on; a missing key leaves 0, so off.
     */
    public boolean isEnabled() {
        return status == 1;
    }
}
