/*
 * Loads ads from one remote ad endpoint by posting a signed request and handing the parsed ads to
 * the caller's listener. Each load entry point builds a bridge slot with a fixed numeric type,
 * wraps it with the caller's AdRequest2 in a PpsAdxRequest, and sends it through
 * ApiHttpEngine.postList. That call is given the wrapper, adapter and response classes to decode
 * with. The Authorization header comes from buildHeaders, which calls buildAuthorization, then
 * signRequest, then buildDigestHeader. The URI signed there is a literal that has to match the
 * path of the URL returned by getBaseUrl and getDebugUrl.
 */
package app.ads.loader.ppsadx;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.ads.sdk.core.source.ppsadx.request.PpsAdxRequest;
import ad.huawei.AdResponseWrapper;
import ad.huawei.HuaweiAdapter;
import ad.response.feed.FeedAdResponse;
import ad.response.interstitial.InterstitialAdResponse;
import ad.response.reward.RewardAdResponse;
import ad.response.splash.SplashAdResponse;
import ad.sdk.api.core.util.DeviceCheck;
import app.ads.sdk.core.util.RequestEncoder;
import java.nio.charset.StandardCharsets;

public class PpsAdxLoader extends BaseAdSource<PpsAdxRequest> {

    /**
     * The contentProvider string goes straight to BaseAdSource; nothing in this class reads it.
     */
    public PpsAdxLoader(String contentProvider) {
        super(contentProvider);
    }


    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // Slot type 4 is built before the request because createRequest takes both the caller's
        // slot and this bridge slot.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        // The body is the encoded PpsAdxRequest, and the id passed to postList comes from the same
        // request instance, so both describe one request.
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, InterstitialAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<InterstitialAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<InterstitialAdResponse> ads) {
                // The ads are copied into a new ArrayList, so the listener gets a list separate
                // from the one the engine passed in.
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                // Only code and message are forwarded; the decoded wrapper is dropped.
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Slot type 1 with SplashAdResponse decoding; the splash items are handed to a
        // FeedAdLoadListener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, SplashAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<SplashAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<SplashAdResponse> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Same flow as onAdClicked except for slot type 2.
        AdSlot2 bridgeSlot = buildBridgeSlot(2, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, SplashAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<SplashAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<SplashAdResponse> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @NonNull AdTimeoutListener listener) {
        // Uses slot type 1 like onAdClicked but decodes RewardAdResponse items for an
        // AdTimeoutListener.
        AdSlot2 bridgeSlot = buildBridgeSlot(1, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, RewardAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<RewardAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<RewardAdResponse> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });

    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Same as onAdClicked apart from slot type 4.
        AdSlot2 bridgeSlot = buildBridgeSlot(4, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, SplashAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<SplashAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<SplashAdResponse> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener2) {
        // Slot type 6 with FeedAdResponse decoding; on success the list goes to onAdCached rather
        // than onAdLoad.
        AdSlot2 bridgeSlot = buildBridgeSlot(6, apiSlot).build();
        PpsAdxRequest request2 = createRequest(apiSlot, bridgeSlot);
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request2)), AdResponseWrapper.class, HuaweiAdapter.class, FeedAdResponse.class, request2.getRequestId(), apiSlot, bridgeSlot, new ApiHttpEngine.ListCallback<FeedAdResponse, AdResponseWrapper>() {
            @Override
            public void onSuccess(List<FeedAdResponse> ads) {
                listener2.onAdCached(new ArrayList<>(ads));
            }

            @Override
            public void onError(AdResponseWrapper dataProcess, int code, String message) {
                listener2.onError(code, message);
            }
        });
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        Map<String, String> head = new HashMap<>();
        // The hwKey extra becomes the key part of the HMAC key, appId fills the hwId position and
        // so becomes the digest username, and the hwId extra ends up as the keyid field.
        String auth = buildAuthorization(apiSlot.getExtra("hwKey"), apiSlot.appId, apiSlot.getExtra("hwId"));
        // The header is added even when signing failed, in which case its value is an empty
        // string.
        head.put("Authorization", auth);
        return head;
    }

    @Override
    public PpsAdxRequest createRequest(AdRequest2 adRequest, AdSlot2 bridgeSlot) {
        return new PpsAdxRequest(adRequest, bridgeSlot);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        // This path must stay equal to the URI literal signed in buildAuthorization, or the
        // signature covers a different path than the one requested.
        return "https://acd.op.hicloud.com/ppsadx/getResult";
    }

    @Override
    public String getDebugUrl() {
        // Returns the same endpoint as getBaseUrl.
        return "https://acd.op.hicloud.com/ppsadx/getResult";
    }

    public String buildDigestHeader(String nickName, String realm,
                                    String nonce, String response,
                                    String algorithm, String keyIndex) {
        // Produces Digest username=U,realm=R,nonce=N,response=S,algorithm=A,usertype=1,keyid=K,
        // with one space after Digest and none after the commas; values are inserted unquoted and
        // a null argument appears as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("Digest");
        sb.append(" username=").append(nickName).append(",");
        sb.append("realm=").append(realm).append(",");
        sb.append("nonce=").append(nonce).append(",");
        sb.append("response=").append(response).append(",");
        sb.append("algorithm=").append(algorithm).append(",");
        sb.append("usertype=1,");
        sb.append("keyid=").append(keyIndex);
        return sb.toString();
    }

    public String buildAuthorization(String hwKey, String hwId, String hwIdKeyId) {
        String auth = "";
        // Null or empty inputs become empty strings, so signRequest never receives null here.
        hwKey = TextUtils.isEmpty(hwKey) ? "" : hwKey;
        hwId = TextUtils.isEmpty(hwId) ? "" : hwId;
        hwIdKeyId = TextUtils.isEmpty(hwIdKeyId) ? "" : hwIdKeyId;
        try {
            // Any exception from signing is printed and swallowed, leaving auth as the empty
            // string returned to buildHeaders.
            auth = signRequest("/ppsadx/getResult", hwKey, hwId, hwIdKeyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return auth;
    }

    // HMAC-SHA256 over "timestamp:POST:uri", keyed with "id:realm:key"
    public String signRequest(String uriStr, String hwKey, String hwId, String hwIdKeyId) {
        // Milliseconds, not seconds; this one reading is both signed and sent as the nonce, so the
        // two values match.
        Long timeStamp = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(hwId).append(":");
        // Dropping the leading slash gives the realm, so for /ppsadx/getResult the key text is
        // id:ppsadx/getResult:key.
        String realm = uriStr.substring(1);
        sb.append(realm).append(":");
        sb.append(hwKey);
        byte[] publicKey = sb.toString().getBytes(StandardCharsets.UTF_8);
        sb = new StringBuilder();
        // With timeStamp 1234 the signed message is 1234:POST:/ppsadx/getResult, keeping the slash
        // that the realm drops.
        sb.append(timeStamp).append(":").append("POST:").append(uriStr);
        String algorithm = "HmacSHA256";
        // The key bytes are turned straight back into a UTF-8 string, so hmacSign receives the
        // same text built above.
        String ret = DeviceCheck.hmacSign(sb.toString(), new String(publicKey, StandardCharsets.UTF_8), algorithm);
        // hwId fills the username slot and hwIdKeyId the keyid slot.
        return buildDigestHeader(hwId, realm, String.valueOf(timeStamp), ret, algorithm, hwIdKeyId);
    }

}
