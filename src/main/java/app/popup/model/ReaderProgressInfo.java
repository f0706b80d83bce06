/*
 * Carries one reader progress update: a control type and chapter id, with optional book id,
 * chapter count, progress, action and speed. Each constructor fills a different subset and leaves
 * the rest at Java defaults, so a reader of this object can't tell an unset field from a real
 * zero.
 */
package app.popup.model;

public class ReaderProgressInfo {
    private String controlType;
    private int chapterId;
    private int bookId;
    private int chapterCount;
    private int progress;
    /**
     * action and speed have getters but no setters, and the four-argument constructor is the only
     * one that sets them.
     */
    public int action;
    public float speed;

    public ReaderProgressInfo(String controlType, int chapterId) {
        this.controlType = controlType;
        this.chapterId = chapterId;
    }

    /**
     * The only constructor that fills action and speed; bookId, chapterCount and progress stay 0.
     */
    public ReaderProgressInfo(String controlType, int chapterId, int action, float speed) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.action = action;
        this.speed = speed;
    }

    public ReaderProgressInfo(String controlType, int chapterId, int bookId) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    public ReaderProgressInfo(String controlType, int chapterId, int bookId, int chapterCount) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.chapterCount = chapterCount;
    }

    public ReaderProgressInfo(String controlType, int chapterId, int bookId, int chapterCount, int progress) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.progress = progress;
    }

    public int getAction() {
        return action;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getControlType() {
        return controlType;
    }

    /**
     * progress has no setter, so only the five-argument constructor gives it a value other than 0.
     */
    public int getProgress() {
        return progress;
    }

    public float getSpeed() {
        return speed;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }
}
