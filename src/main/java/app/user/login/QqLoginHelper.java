/*
 * Turns the QQ SDK's completion payload into a server login through the callback, then hands the
 * returned user data back to it. Error, cancel and warning events from the SDK also arrive here
 * and take no action.
 */
package app.user.login;

import android.text.TextUtils;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

import coroutine.task.flow.net.ErrorCallback;

public final class QqLoginHelper {

    public static void onQqComplete(LoginCallback callback, Object response) {
        if (response == null) {
            return;
        }
        JSONObject jsonObject = (JSONObject) response;
        try {
            // getString throws JSONException when a key is absent, and the catch turns that into
            // onLoginFailed; values that are present but empty are checked separately below.
            String token = jsonObject.getString("access_token");
            String openId = jsonObject.getString("openid");
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(openId)) {
                callback.onLoginFailed();
                return;
            }
            callback.loginByQq(openId, token)
                    .onSuccess(userInfoRsp -> callback.onUserInfo(userInfoRsp.getData()))
                    .onError((ErrorCallback) e -> {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoginFailed();
        }
    }

    public static void onQqError(LoginCallback callback, UiError uiError) {
    }

    public static void onQqCancel(LoginCallback callback) {
    }

    public static void onQqWarning(LoginCallback callback, int code) {
    }

}
