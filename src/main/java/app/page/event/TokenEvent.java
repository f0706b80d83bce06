/*
 * An event that carries one mutable token string and is not tied to any page.
 */
package app.page.event;

public class TokenEvent {
    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
