/*
 * Builds query strings and request bodies, sends GET and POST requests through the shared
 * HttpClient, and turns list replies into typed ad responses. HttpClient reports each result
 * through its listener, which relays it to an ApiCallback or ListCallback. A null callback means
 * the result is dropped. getList and postList parse the body with a ResponseHandler created by
 * reflection, build one ApiNativeAdObj per list item, and wrap each usable one in a
 * BaseAdResponse. loadLocalAd produces the same ListCallback result from AdManager2 instead of the
 * network.
 */
package app.ad.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import app.ad.sdk.api.AdConfig;
import ad.config.callback.AdRequest2;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.BaseData;
import ad.bridge.ResponseHandler;
import ya.b.yg.y0.yl.yc.y0.BaseAdResponse;
import app.ad.bridge.model.ApiAdItem;
import app.ad.bridge.model.ApiAdResponse;
import app.ad.bridge.model.ApiFeedItem;
import app.ad.request.AdRequestAdapter;
import app.ad.manager2.AdLoadListener;
import app.ad.manager2.AdManager2;
import app.ad.manager.model.AdModel;
import ad.config.constant.AdErrorCode;

import androidx.annotation.Nullable;

/**
 * Holds only static helpers and keeps no state of its own; all network traffic goes through
 * HttpClient.getInstance().
 */
public class ApiHttpEngine {

    public static final String TAG = "ApiHttpEngine";

    /**
     * Receives a raw result; on success the body arrives unread, so reading and closing it falls
     * to the implementer.
     */
    public interface ApiCallback {
        void onSuccess(ResponseBody body);

        void onError(int code, String msg);
    }

    /**
     * On error, M is the parsed handler when parsing got that far, and null for transport failures
     * and caught exceptions, so implementers must accept a null first argument.
     */
    public interface ListCallback<T, M> {
        void onSuccess(List<T> list);

        void onError(M m, int code, String msg);
    }

    /**
     * Joins parameters as key=value pairs separated by '&' after a '?'. Entries with a null key or
     * a null or empty value are dropped. requestUrl comes back unchanged when the map is null,
     * empty, or every entry is dropped. Example: {a=1, b=""} on /x gives /x?a=1.
     */
    public static String buildUrl(String requestUrl, Map<String, String> paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        if (paramsMap != null && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && !TextUtils.isEmpty(value)) {
                    stringBuilder.append("&").append(key).append("=").append(value);
                }
            }
            String result = stringBuilder.toString();
            if (!TextUtils.isEmpty(result)) {
                // Removes the leading '&' that the loop puts before every pair, so "&a=1&c=3"
                // becomes "a=1&c=3".
                result = result.substring(1);
                result = requestUrl + "?" + result;
            } else {
                result = requestUrl;
            }
            return result;
        } else {
            return requestUrl;
        }
    }

    /**
     * Unlike buildUrl, an empty-string value is kept here; only entries with a null key or null
     * value are skipped, and a null or empty map yields an empty form.
     */
    public static FormBody buildFormBody(Map<String, String> paramsMap) {
        FormBody.Builder builder = new FormBody.Builder();
        if (paramsMap != null && paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null && value != null) {
                    builder.add(key, value);
                }
            }
        }
        return builder.build();
    }

    /**
     * Relays the HttpClient result unchanged to callback on OkHttp's callback thread, not the
     * Android main thread. headersMap must be non-null because HttpClient.get iterates it
     * directly.
     */
    public static void getRequest(Context context, String requestUrl, Map<String, String> headersMap,
                                  @Nullable ApiCallback callback) {
        HttpClient.getInstance().get(context, requestUrl, headersMap, new HttpClient.ResponseListener() {

            @Override
            public void onError(int code, String msg) {
                if (AdConfig.Debug2.debug) {
                    String log = "请求失败 错误码: " + code + " 错误信息: " + msg + " 请求地址: " + requestUrl;
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ResponseBody body) {
                if (AdConfig.Debug2.debug) {
                    String log = "请求成功，请求地址: " + requestUrl;
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

        });
    }

    /**
     * This helper and the next two differ only in the media type sent with the content.
     */
    public static RequestBody jsonBody(String reqBody) {
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                reqBody);
    }

    public static RequestBody protobufBody(byte[] reqBody) {
        return RequestBody.create(MediaType.get("application/x-protobuf;charset=UTF-8"),
                reqBody);
    }

    public static RequestBody octetBody(byte[] reqBody) {
        return RequestBody.create(MediaType.get("application/octet-stream;charset=UTF-8"),
                reqBody);
    }

    /**
     * Wraps another body so its bytes are gzip-compressed as they are written; the content type of
     * the wrapped body is passed through.
     */
    public static RequestBody gzipBody(final RequestBody requestBody) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                BufferedSink bufferedSink = Okio.buffer(new GzipSink(sink));
                requestBody.writeTo(bufferedSink);
                // Closing flushes the buffered bytes and writes the gzip trailer; without it the
                // compressed stream would be incomplete.
                bufferedSink.close();
            }

            @Override
            public long contentLength() {
                // -1 marks the length as unknown, since the compressed size is only known after
                // writing, so OkHttp streams the body without a fixed length.
                return -1;
            }

        };
    }

    /**
     * Same relay as getRequest but sent with POST, so requestBody must be non-null; headersMap
     * must be non-null as well.
     */
    public static void postRequest(Context context, String requestUrl, Map<String, String> headersMap,
                                   RequestBody requestBody, @Nullable ApiCallback callback) {
        HttpClient.getInstance().post(context, requestUrl, headersMap, requestBody, new HttpClient.ResponseListener() {

            @Override
            public void onError(int code, String msg) {
                if (AdConfig.Debug2.debug) {
                    String log = "请求失败 错误码: " + code + " 错误信息: " + msg + " 请求地址: " + requestUrl;
                }
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(ResponseBody body) {
                if (AdConfig.Debug2.debug) {
                    String log = "请求成功，请求地址: " + requestUrl;
                }
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }

        });
    }

    /**
     * Sends a GET and turns the reply into one R per usable list item. M, N and R are created with
     * Class.newInstance, so each needs an accessible no-argument constructor. Failures there, in
     * parsing or in setup end in the catch block below.
     */
    public static <B extends BaseData, T, M extends ResponseHandler<B, T>,
            N extends ApiNativeAdObj<B, T>, R extends BaseAdResponse>
    void getList(Context context, String requestUrl, Map<String, String> headersMap, Class<M> mClass,
                 Class<N> nClass, Class<R> clz, @Nullable String requestId, @Nullable AdRequest2 adRequest,
                 @Nullable AdSlot2 adSlot2, @Nullable ListCallback<R, M> callback) {
        HttpClient.getInstance().get(context, requestUrl, headersMap, new HttpClient.ResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onError(int code, String msg) {
                if (AdConfig.Debug2.debug) {
                    String log = "Get请求失败 错误码: " + code + " 错误信息: " + msg + " 请求Id: " + requestId;
                }
                // A transport failure happens before any handler exists, so M is null.
                if (callback != null) {
                    callback.onError(null, code, msg);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseBody body) {
                if (AdConfig.Debug2.debug) {
                    String log = "Get请求成功，请求地址: " + requestUrl;
                }
                // Without a callback the body is never parsed.
                if (callback == null) {
                    return;
                }
                try {
                    M m = mClass.newInstance();
                    // The checks below run in a fixed order, each with its own error: an empty
                    // parse gives JSON_NULL, then hasMore false, then a null list gives DATA_NULL.
                    m.parseBody(body);
                    if (m.isEmpty()) {
                        if (AdConfig.Debug2.debug) {
                            String log = "Get返回对象解析为Null 请求Id: " + requestId;
                        }
                        callback.onError(m, AdErrorCode.CODE_JSON_NULL, AdErrorCode.MSG_JSON_NULL);
                        return;
                    }
                    // When hasMore is false, the handler's own code and message are forwarded
                    // instead of a local error code.
                    if (!m.hasMore()) {
                        if (AdConfig.Debug2.debug) {
                            String log = "Get返回数据中isSuccess值为false 请求Id: " + requestId;
                        }
                        callback.onError(m, m.getCode(), m.getMessage());
                        return;
                    }
                    // A null list is reported as DATA_NULL; an empty list goes on to the loop and
                    // is handled by the count checks after it.
                    List<T> list = m.getList();
                    if (list == null) {
                        callback.onError(m, AdErrorCode.CODE_DATA_NULL, AdErrorCode.MSG_DATA_NULL);
                        return;
                    }
                    // errorList and noMaterialList serve only as counters of skipped items; their
                    // contents are never read.
                    List<R> responses = new ArrayList<>();
                    List<Integer> errorList = new ArrayList<>();
                    List<Integer> noMaterialList = new ArrayList<>();
                    // Each item is counted as null, counted as having no material, or turned into
                    // one R that holds its native ad.
                    for (T t : list) {
                        if (t == null) {
                            if (AdConfig.Debug2.debug) {
                                String log = "Get返回数据中实际数据Bean为Null 请求Id: " + requestId;
                            }
                            errorList.add(1);
                            continue;
                        }
                        // A fresh native ad is created for each item, so items never share an
                        // instance.
                        N nativeAd = nClass.newInstance();
                        // setup receives the feed data shared by the whole reply through
                        // m.getData(), plus this item, the request, the slot, the request id and
                        // the headers.
                        nativeAd.setup(m.getData(), t, adRequest, adSlot2, requestId, headersMap);
                        if (nativeAd.getMaterialType() == 0) { // 无素材类型广告
                            if (AdConfig.Debug2.debug) {
                                String log = "Get返回无素材类型广告 请求Id: " + requestId;
                            }
                            noMaterialList.add(1);
                            continue;
                        }
                        R response = clz.newInstance();
                        response.setNativeAd(nativeAd);
                        responses.add(response);
                    }
                    // An empty list lands here because 0 equals 0, and it reports DATA_NULL. These
                    // checks fire only when every item was skipped for the same reason. Any other
                    // mix reaches onSuccess, which holds only the usable items in server order.
                    if (errorList.size() == list.size()) {
                        callback.onError(m, AdErrorCode.CODE_DATA_NULL, AdErrorCode.MSG_DATA_NULL);
                        return;
                    }
                    if (noMaterialList.size() == list.size()) {
                        callback.onError(m, AdErrorCode.CODE_NO_MATERIAL, AdErrorCode.MSG_NO_MATERIAL);
                        return;
                    }
                    callback.onSuccess(responses);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reflection, parsing and setup exceptions all map to NEW_INSTANCE with a null
                    // handler.
                    callback.onError(null, AdErrorCode.CODE_NEW_INSTANCE, AdErrorCode.MSG_NEW_INSTANCE);
                }
            }

        });
    }

    /**
     * POST version of getList with the same check order and error codes; skipped items are counted
     * with plain ints instead of lists.
     */
    public static <B extends BaseData, T, M extends ResponseHandler<B, T>,
            N extends ApiNativeAdObj<B, T>, R extends BaseAdResponse>
    void postList(Context context, String requestUrl, Map<String, String> headersMap, RequestBody requestBody,
                  Class<M> mClass, Class<N> nClass, Class<R> clz, @Nullable String requestId, @Nullable AdRequest2 adRequest,
                  @Nullable AdSlot2 adSlot2, @Nullable ListCallback<R, M> callback) {
        HttpClient.getInstance().post(context, requestUrl, headersMap, requestBody, new HttpClient.ResponseListener() {

            @Override
            public void onError(int code, String msg) {
                if (AdConfig.Debug2.debug) {
                    String log = "Post请求失败 错误码: " + code + " 错误信息: " + msg + " 请求地址: " + requestUrl;
                }
                if (callback != null) {
                    // As in getList, no handler exists yet for a transport failure, so M is null.
                    callback.onError(null, code, msg);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseBody body) {
                if (AdConfig.Debug2.debug) {
                    String log = "Post请求成功，请求地址: " + requestUrl;
                }
                if (callback == null) {
                    return;
                }
                try {
                    M m = mClass.newInstance();
                    m.parseBody(body);
                    if (m.isEmpty()) {
                        if (AdConfig.Debug2.debug) {
                            String log = "Post返回对象解析为Null 请求Id: " + requestId;
                        }
                        callback.onError(m, AdErrorCode.CODE_JSON_NULL, AdErrorCode.MSG_JSON_NULL);
                        return;
                    }
                    if (!m.hasMore()) {
                        if (AdConfig.Debug2.debug) {
                            String log = "Post返回数据中isSuccess值为false 请求Id: " + requestId;
                        }
                        // The handler's own code and message are forwarded when hasMore is false.
                        callback.onError(m, m.getCode(), m.getMessage());
                        return;
                    }
                    List<T> list = m.getList();
                    if (list == null) {
                        callback.onError(m, AdErrorCode.CODE_DATA_NULL, AdErrorCode.MSG_DATA_NULL);
                        return;
                    }
                    List<R> responses = new ArrayList<>();
                    int errorCounter = 0, noMaterialCounter = 0;
                    for (T t : list) {
                        if (t == null) {
                            if (AdConfig.Debug2.debug) {
                                String log = "Post返回数据中实际数据Bean为Null 请求Id: " + requestId;
                            }
                            errorCounter++;
                            continue;
                        }
                        // As in getList, each item gets a fresh native ad filled by setup before
                        // its material type is checked.
                        N nativeAd = nClass.newInstance();
                        nativeAd.setup(m.getData(), t, adRequest, adSlot2, requestId, headersMap);
                        if (nativeAd.getMaterialType() == 0) { // 无素材类型广告
                            if (AdConfig.Debug2.debug) {
                                String log = "Post返回无素材类型广告 请求Id: " + requestId;
                            }
                            noMaterialCounter++;
                            continue;
                        }
                        R response = clz.newInstance();
                        response.setNativeAd(nativeAd);
                        responses.add(response);
                    }
                    // An empty list gives DATA_NULL here too, and only uniform skips end in an
                    // error; mixed skips reach onSuccess.
                    if (errorCounter == list.size()) {
                        callback.onError(m, AdErrorCode.CODE_DATA_NULL, AdErrorCode.MSG_DATA_NULL);
                        return;
                    }
                    if (noMaterialCounter == list.size()) {
                        callback.onError(m, AdErrorCode.CODE_NO_MATERIAL, AdErrorCode.MSG_NO_MATERIAL);
                        return;
                    }
                    callback.onSuccess(responses);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from reflection, parsing or setup is reported as NEW_INSTANCE
                    // with a null handler.
                    callback.onError(null, AdErrorCode.CODE_NEW_INSTANCE, AdErrorCode.MSG_NEW_INSTANCE);
                }
            }

        });
    }

    /**
     * Builds R responses from AdManager2 instead of HTTP, using ApiAdResponse as the handler type.
     * adRequestAdapter must be non-null, and a non-null adRequest must carry a localOption. Unlike
     * getList, items are neither null-checked nor filtered by material type, and an empty list
     * goes to onSuccess as it is.
     */
    @SuppressWarnings("unchecked")
    public static <R extends BaseAdResponse>
    void loadLocalAd(Map<String, String> headersMap, AdRequestAdapter adRequestAdapter, Class<R> clz,
                     @Nullable String requestId, @Nullable AdRequest2 adRequest,
                     @Nullable AdSlot2 adSlot2, @Nullable ListCallback<R, ApiAdResponse> callback) {
        // When a request is given, its local option is applied to the request before the load
        // starts, so the loader sees it.
        if (adRequest != null) {
            adRequestAdapter.adRequest.applyOption(adRequest.localOption.layout);
        }
        // AdManager2 reports through AdLoadListener; both branches forward to callback only when
        // it is present.
        AdManager2.loadAd(adRequestAdapter.adRequest, new AdLoadListener() {
            @Override
            public void onLoadFail(int code, String message) {
                if (callback != null) {
                    callback.onError(null, code, message);
                }
            }
            @SuppressWarnings("unchecked")
            @Override
            public void onLoaded(AdModel ad) {
                if (callback == null) {
                    return;
                }
                try {
                    // Wrapping the model in an ApiAdResponse gives the same getData and getList
                    // pair that handlers provide, so the loop mirrors getList.
                    ApiAdResponse m = new ApiAdResponse();
                    m.setAd(ad);
                    ApiFeedItem feed = m.getData();
                    List<AdModel> list = m.getList();
                    if (list == null) {
                        callback.onError(m, AdErrorCode.CODE_DATA_NULL, AdErrorCode.MSG_DATA_NULL);
                        return;
                    }
                    List<R> responses = new ArrayList<>();
                    for (AdModel t : list) {
                        // Every item becomes an ApiAdItem, which takes the place of the nClass
                        // parameter used by getList.
                        ApiNativeAdObj<ApiFeedItem, AdModel> nativeAd = new ApiAdItem();
                        nativeAd.setup(feed, t, adRequest, adSlot2, requestId, headersMap);
                        R response = clz.newInstance();
                        response.setNativeAd(nativeAd);
                        responses.add(response);
                    }
                    callback.onSuccess(responses);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed creation of R, is reported as NEW_INSTANCE
                    // with a null handler.
                    callback.onError(null, AdErrorCode.CODE_NEW_INSTANCE, AdErrorCode.MSG_NEW_INSTANCE);
                }
            }
        });
    }


}
