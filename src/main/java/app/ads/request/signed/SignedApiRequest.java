/*
 * Builds a signed request body: the placement id goes into a MaterialInfo, whose encoded form
 * becomes data, and sign is an MD5 over app_id, data, req_id and timestamp.
 */
package app.ads.request.signed;

import com.evveza.common.YYUtils;

import java.util.UUID;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import app.ads.request.signed.material.MaterialInfo;
import app.ads.sdk.core.util.RequestEncoder;
import com.google.gson.annotations.SerializedName;
import androidx.annotation.NonNull;

public class SignedApiRequest extends BaseRequest {
    /**
     * Seconds since the epoch, taken when the object is created.
     */
    @SerializedName("timestamp")
    public long timestamp = System.currentTimeMillis() / 1000;
    @SerializedName("version")
    public String version = "1";
    @SerializedName("sign_type")
    public String signType = "MD5";
    /**
     * Lower-cased random UUID, also returned by getRequestId.
     */
    @SerializedName("req_id")
    public String reqId = UUID.randomUUID().toString().toLowerCase();
    @SerializedName("app_id")
    public String appId;
    @SerializedName("data")
    public String data;
    @SerializedName("sign")
    public String sign;

    public SignedApiRequest(@NonNull AdRequest2 adRequest, @NonNull AdSlot2 adSlot) {
        super(adRequest, adSlot);
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.materialId = adRequest.placeId;
        appId = adRequest.appId;
        data = RequestEncoder.encode(materialInfo);
        // Field initializers have already run, so timestamp and reqId are set; sign has to come
        // after appId and data are assigned, or the text null would be signed in their place.
        // Later changes to any field leave sign stale.
        sign = computeSign();
    }


    @Override
    public String getRequestId() {
        return reqId;
    }

    // MD5 over the request parameters followed by the signing secret
    public String computeSign() {
        StringBuilder strParam = new StringBuilder();
        // Keys appear in alphabetical order, for example app_id=A&data=D&req_id=r&timestamp=100.
        strParam.append("app_id=").append(appId).append("&data=").append(data).append("&req_id=")
                .append(reqId).append("&timestamp=").append(timestamp);
        strParam.append("SIGN_SECRET_PLACEHOLDER");
        return YYUtils.md5(strParam.toString());
    }

}
