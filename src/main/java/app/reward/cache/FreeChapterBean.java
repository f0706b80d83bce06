package app.reward.cache;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

/**
 * The free-chapter grant of a new user: active while the user counts as new, bound to one book
 * with the number of chapters it covers.
 */
@ConfigClass(name = "free_chapter_bean", lazy = true)
public interface FreeChapterBean {
    /**
     * isActive and setNewUser share the key new_user, so marking the user as not new ends the
     * grant.
     */
    @ConfigGetter(name = "new_user")
    boolean isActive();

    @ConfigSetter(name = "new_user")
    void setNewUser(boolean isNew);

    @ConfigGetter(name = "book_id")
    int getBookId();

    @ConfigSetter(name = "book_id")
    void setBookId(int bookId);

    /**
     * An unset count reads as the getter's default.
     */
    @ConfigGetter(name = "chapter_count")
    int getChapterCount();

    @ConfigSetter(name = "chapter_count")
    void setChapterCount(int count);
}
