/*
 * Declares the whole analytics client surface: setup and lifecycle (init, start, shutdown,
 * restart), identity getters, event logging, page and view tracking, header and common-parameter
 * editing, and registration of listeners, observers and providers. Instances come from
 * ApiResolver.resolve, which returns null when the module name fails its check, so callers must
 * handle a missing instance. Callback interfaces in this package, such as DataCallback,
 * StateCallback and ConfigListener, are the types passed into the register, check and add methods
 * declared here.
 */
package app.analytics.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.api.event.EventExtras;
import app.analytics.api.event.EventHandler;
import app.analytics.api.filter.EventFilter;
import app.analytics.api.listener.ResultListener;
import app.analytics.api.net.NetClient;
import app.report.AppContext;
import app.report.ConfigManager;
import app.analytics.report.Engine;
import app.report.LogListener;

/**
 * Primary analytics API, obtained through {@link ApiResolver}.
 */
public interface AnalyticsApi {
    void shutdown();

    @NonNull
    String getInstallId();

    Engine getEngine();

    @NonNull
    String getClientId();

    @NonNull
    String getUserUniqueId();

    JSONObject getViewProperties(View view);

    /**
     * Marked deprecated, so new code should not depend on it.
     */
    @Deprecated
    void setLogEnabled(boolean enabled);

    void resetState();

    void setActivityState(@NonNull Activity activity, int state);

    void setTimeout(long timeout);

    EventFilter getEventFilter();

    void addDataObserver(IDataObserver observer);

    /**
     * Nullable, so callers must check the returned InitConfig before reading from it.
     */
    @Nullable
    InitConfig getInitConfig();

    boolean isStarted();

    /**
     * Declares four reflection exceptions plus JSONException as checked, so every caller has to
     * catch or propagate all five.
     */
    void handleUri(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    boolean isNewUser();

    /**
     * The event name must be non-null while params may be null; logEventWithMode, onEventV3 and
     * logBundle keep the same split between a required name and an optional payload.
     */
    void logEvent(@NonNull String event, @Nullable JSONObject params);

    void setDialogId(Dialog dialog, String id);

    void setEventHandler(EventHandler handler);

    void setTrackingFlag(boolean enabled, String reason);

    void setUserId(@NonNull String userId);

    void updateHeader(JSONObject header);

    void ignoreView(View view);

    void setOaidObserver(@Nullable IOaidObserver observer);

    void setTrackEnabled(boolean enabled);

    void setViewId(@NonNull View view, @NonNull String id);

    void setAppLanguage(String language);

    void setParamsProvider(ParamsProvider provider);

    void setExternalAbVersion(@NonNull String version);

    void sendRequest(Context context, Map<String, String> params, boolean flag, Level level);

    void setBlockList(List<String> list, boolean enabled);

    void uploadJson(JSONObject data, ResultListener listener);

    EventExtras getEventExtras(@NonNull String event);

    boolean isLogEnabled();

    void setAppContext(@NonNull AppContext appContext);

    void trackPage(Object page);

    void ignorePages(Class<?>... pages);

    void setExtraParams(JSONObject params);

    void checkState(int type, StateCallback callback);

    boolean isCollectEnabled();

    void removeHeaderInfo(String key);

    /**
     * Generic lookup with a fallback value, yet the result is still nullable, so callers check for
     * null even after passing a default; getTypedValue does the same kind of lookup with an
     * explicit Class argument.
     */
    @Nullable
    <T> T getValue(String key, T defaultValue);

    boolean isActive();

    int getMode();

    void setActivityProperties(Activity activity, JSONObject properties);

    void setLogListener(LogListener listener);

    void logEventWithMode(@NonNull String event, @Nullable JSONObject params, int mode);

    <T> T getTypedValue(String key, T defaultValue, Class<T> type);

    void bindIds(Map<String, String> ids, IDBindCallback callback);

    void addConfigListener(ConfigListener listener);

    void flush();

    void setUserAgent(@NonNull String userAgent);

    boolean isInitialized();

    /**
     * Marked deprecated and, unlike getAppId, carries no non-null annotation on its result.
     */
    @Deprecated
    String getAid();

    @Nullable
    AppContext getAppContext();

    @NonNull
    String getAppId();

    Context getContext();

    String getDeepLinkUrl();

    @NonNull
    String getDid();

    @Nullable
    JSONObject getHeader();

    @NonNull
    NetClient getNetClient();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getSessionId();

    @NonNull
    String getUdid();

    @NonNull
    String getUserID();

    /**
     * Annotated as callable from any thread; setOaidObserver also accepts a nullable observer but
     * carries no thread annotation.
     */
    @AnyThread
    void addOaidObserver(@Nullable IOaidObserver observer);

    void bindActivity(Activity activity);

    void setAppTrack(JSONObject data);

    void setEventFilter(EventFilter filter);

    void setPageTitle(Object page, String title);

    /**
     * Registration pairs a listener with a DataCallback, and unregisterEventListener takes the
     * same pair, so callers need to keep both references to undo it.
     */
    void registerEventListener(EventListener listener, DataCallback callback);

    void setAllowedEvents(String[] events);

    void setCommonProperties(HashMap<String, Object> properties);

    boolean isPageIgnored(Class<?> page);

    void setAppRegion(String region);

    @Nullable
    ConfigProvider getConfigProvider();

    void setGoogleAid(String aid);

    void setAccountId(@NonNull String accountId);

    void attach(@NonNull Context context);

    boolean isTrackEnabled();

    void setHeaders(Map<String, String> headers);

    /**
     * One-argument form of the overload below; the two-argument form adds a nullable JSON payload.
     */
    void onEventV3(@NonNull String event);

    void onEventV3(@NonNull String event, @Nullable JSONObject params);

    void onPause(@NonNull Context context);

    void onResume(@NonNull Context context);

    void setPrivacyMode(boolean enabled);

    @Nullable
    ParamsProvider getParamsProvider();

    void setLevel(int level);

    @Deprecated
    boolean isDebugMode();

    void setConfigProvider(ConfigProvider provider);

    boolean isViewIgnored(View view);

    void setPageProperties(Object page, JSONObject properties);

    void setCommonParams(JSONObject params);

    void start();

    void submitJson(JSONObject data, ResultListener listener);

    /**
     * Like init, but with an extra Activity argument; context and config must be non-null, while
     * the Activity carries no annotation.
     */
    void initWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity activity);

    void setForbidReport(boolean forbid);

    void init(@NonNull Context context, @NonNull InitConfig config);

    ViewExposureManager getViewExposureManager();

    void setHeaderProvider(HeaderProvider provider);

    /**
     * Adds one key with an Object value, whereas setCommonParams and setCommonProperties take a
     * whole JSONObject or HashMap.
     */
    void putCommonParam(String key, Object value);

    void setViewName(@NonNull View view, @NonNull String name);

    void setViewProperties(View view, JSONObject properties);

    void setAccount(Account account);

    void addEventListener(EventListener listener);

    void setUserUniqueId(@Nullable String id);

    void logBundleWithMode(@NonNull String event, @Nullable Bundle bundle, int mode);

    /**
     * Takes the same Context, boolean flag and Level arguments as sendRequest, but with a single
     * key instead of a map, and returns a String.
     */
    String queryValue(Context context, String key, boolean flag, Level level);

    void trackPages(Class<?>... pages);

    void setAbVersion(String version);

    void removeDataObserver(IDataObserver observer);

    void refresh();

    void setTrackerId(@NonNull String id);

    void setTimestamp(Long timestamp);

    void reportEvent(String event, JSONObject params);

    void setPosition(float x, float y, String tag);

    Map<String, String> getHeaders();

    @Nullable
    ConfigManager getConfigManager();

    boolean isPaused();

    void setJsonCallback(JsonCallback callback);

    void unregisterEventListener(EventListener listener, DataCallback callback);

    void clearData();

    void setProfile(JSONObject profile);

    void removeEventListener(EventListener listener);

    EventHandler getEventHandler();

    void appendProfile(JSONObject profile);

    @NonNull
    String getVersionName();

    void restart();

    void setViewLabel(View view, String label);

    void trackViewClick(View view, JSONObject properties);

    @NonNull
    String getChannel();

    @NonNull
    JSONObject getHeaderJson();

    JsonCallback getJsonCallback();

    @NonNull
    String getDeviceToken();

    /**
     * Both key and value may be null here, unlike putHeader, which requires both to be non-null.
     */
    void putExtra(@Nullable String key, @Nullable String value);

    void removeConfigListener(ConfigListener listener);

    void putHeader(@NonNull String key, @NonNull String value);

    void logBundle(@NonNull String event, @Nullable Bundle bundle);

    void trackView(View view);
}
