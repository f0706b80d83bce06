/*
 * Declares the contract for a push service: registering with an app id and key, optionally with
 * JSON extras, reporting through an ICallBackResultService; receiving command results as
 * JSONObject values; enabling, pausing and resuming push; reading and setting app notification
 * state through callbacks; and scheduling quiet hours. The interface holds no state and fixes no
 * call order, leaving both to implementations.
 */
package app.push.api;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.List;

import org.json.JSONObject;

/**
 * Root interface for Push service operations.
 */
public interface PushServiceApi {

    void register(Context context, String appId, String appKey, ICallBackResultService callback);

    void unRegister();

    String getRegistrationId();

    void registerWithExtras(Context context, String appId, String appKey, JSONObject extras, ICallBackResultService callback);

    void setAlias(String alias);

    /**
     * Each command result arrives as a JSONObject; which of these handlers receives a given result
     * is decided by implementations.
     */
    void onCommandResult(JSONObject result);
    void handleSetResult(JSONObject result);
    void handleUnbindResult(JSONObject result);
    void handleRevokeResult(JSONObject result);
    void handleAliasResult(JSONObject result);
    void handleTagResult(JSONObject result);
    void handleStatusResult(JSONObject result);
    void handleQueryResult(JSONObject result);

    void clearNotifications();

    void resetPushState();

    void requestPushStatus();

    void enablePush();

    void disablePush();

    void pausePush();

    void resumePush();

    void getAppNotification(IGetAppNotificationCallBackService callback);

    void setAppNotification(ISetAppNotificationCallBackService callback);

    void setQuietHours(List<Integer> days, int startHour, int startMin, int endHour, int endMin);

    /**
     * Takes the same day and time arguments as setQuietHours, plus a JSONObject of options.
     */
    void setNotificationPolicy(List<Integer> days, int startHour, int startMin, int endHour, int endMin, JSONObject options);

    void setNotificationCallback(ISetAppNotificationCallBackService callback);

    /**
     * The four deprecated members remain abstract, so every concrete implementation must still
     * provide them.
     */
    @Deprecated
    void handleLegacyRegister(JSONObject result);

    @Deprecated
    void reportLegacyStatus(int status, JSONObject data);

    @Deprecated
    void clearLegacyCache();

    @Deprecated
    void setLegacyMode(int mode);
}
