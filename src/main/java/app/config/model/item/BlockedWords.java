package app.config.model.item;

import java.util.List;

import ya.yj.ya.y0.y8_2;

public class BlockedWords {
    // 屏蔽词开关
    @y8_2(value = "status")
    public int status;

    @y8_2(value = "words")
    public List<String> words;

    /**
     * Only status 1 turns the blocked words on. A status of 0, 2 or any other value leaves them
     * off.
     */
    public boolean isEnabled() {
        return status == 1;
    }
}
