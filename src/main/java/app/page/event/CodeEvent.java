/*
 * An event that carries one mutable code string, set when it is constructed.
 */
package app.page.event;

public class CodeEvent {
    public String code;

    public CodeEvent(String code) {
        this.code = code;
    }
}
