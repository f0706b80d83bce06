package app.ads.request.signed.material;

import app.ads.sdk.core.util.ContextUtil;
import app.ads.sdk.core.util.DeviceCheck;
import ya.yj.ya.y0.y8_2;

/**
 * Serialized into SignedApiRequest.data; only materialId is filled in there, and the device block
 * fills itself in on creation.
 */
public class MaterialInfo {

    @y8_2("material_id")
    public String materialId;

    @y8_2("external_info")
    public String externalInfo;

    @y8_2("product_url")
    public String productUrl;

    @y8_2("device")
    public DeviceInfo device = new DeviceInfo();

    /**
     * Each instance reads the device identifiers again when it is created.
     */
    public static class DeviceInfo {
        @y8_2("idfa")
        public String idfa;

        @y8_2("idfv")
        public String idfv;

        @y8_2("idfa_md5")
        public String idfaMd5;

        @y8_2("os")
        public String os = "android";

        @y8_2("imei")
        public String imei;

        // the raw identifier is stored, the hash is taken over its upper-cased form
        @y8_2("imei_md5")
        public String imeiMd5 = DeviceCheck.md5((imei = ContextUtil.getImei()).toUpperCase());

        @y8_2("oaid")
        public String oaid;

        /**
         * Same pattern as imeiMd5: oaid keeps the raw value and the hash is taken over its
         * upper-cased form.
         */
        @y8_2("oaid_md5")
        public String oaidMd5 = DeviceCheck.md5((oaid = ContextUtil.getOaid()).toUpperCase());

        @y8_2("android_id")
        public String androidId;

        /**
         * Same pattern as imeiMd5, applied to the Android id.
         */
        @y8_2("android_id_md5")
        public String androidIdMd5 = DeviceCheck.md5((androidId = ContextUtil.getAndroidId()).toUpperCase());
    }


}
