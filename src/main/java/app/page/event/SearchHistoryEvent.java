/*
 * An event that carries one mutable content string, set when it is constructed; it is not
 * page-scoped.
 */
package app.page.event;

public class SearchHistoryEvent {
    public String content;

    public SearchHistoryEvent(String content) {
        this.content = content;
    }
}
