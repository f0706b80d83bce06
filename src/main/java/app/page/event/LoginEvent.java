/*
 * An event that carries a mutable login flag and is not scoped to a page hash.
 */
package app.page.event;

public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
