/*
 * Carries the placement id plus a DeviceInfo whose identifiers are read from ContextUtil and
 * hashed when the object is built.
 */
package app.ads.request.signed.material;

import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;
import com.google.gson.annotations.SerializedName;

public class MaterialInfo {

    @SerializedName("material_id")
    public String materialId;

    @SerializedName("external_info")
    public String externalInfo;

    @SerializedName("product_url")
    public String productUrl;

    /**
     * A new DeviceInfo per instance means every MaterialInfo reads the device identifiers again.
     */
    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    public static class DeviceInfo {
        @SerializedName("idfa")
        public String idfa;

        @SerializedName("idfv")
        public String idfv;

        @SerializedName("idfa_md5")
        public String idfaMd5;

        /**
         * Only os has a fixed value; idfa, idfv and idfaMd5 stay null unless set elsewhere.
         */
        @SerializedName("os")
        public String os = "android";

        @SerializedName("imei")
        public String imei;

        // the raw identifier is stored, the hash is taken over its upper-cased form
        @SerializedName("imei_md5")
        public String imeiMd5 = DeviceCheck.md5((imei = ContextUtil.getImei()).toUpperCase());

        @SerializedName("oaid")
        public String oaid;

        /**
         * Each hash initializer also assigns its raw field, and a null identifier from ContextUtil
         * would throw NullPointerException on toUpperCase, failing construction of the enclosing
         * MaterialInfo.
         */
        @SerializedName("oaid_md5")
        public String oaidMd5 = DeviceCheck.md5((oaid = ContextUtil.getOaid()).toUpperCase());

        @SerializedName("android_id")
        public String androidId;

        @SerializedName("android_id_md5")
        public String androidIdMd5 = DeviceCheck.md5((androidId = ContextUtil.getAndroidId()).toUpperCase());
    }


}
