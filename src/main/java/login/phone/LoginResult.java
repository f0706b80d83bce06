/*
 * Immutable outcome of a login attempt. PhoneLoginModel's handlers build it with an empty message
 * and the user on success, or with the exception message and a null user on failure.
 */
package login.phone;

import app.data.UserInfo2;

public class LoginResult {
    public final String message;
    public final boolean success;
    public final UserInfo2 user;

    public LoginResult(boolean success, String message, UserInfo2 user) {
        this.success = success;
        this.message = message;
        this.user = user;
    }

    public String getMessage() { return message; }

    public boolean isSuccess() { return success; }

    public UserInfo2 getUser() {
        return user;
    }
}
