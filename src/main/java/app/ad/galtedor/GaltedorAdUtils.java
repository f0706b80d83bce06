/*
 * Static helpers that turn a partner native ad's fields into values the app's ad layer uses: a
 * call-to-action label, numeric type and interaction codes, and two fixed timeout lengths in
 * milliseconds.
 */
package app.ad.galtedor;

import android.text.TextUtils;

import com.galtedor.adsdk.nativ.NativeAdData;

public class GaltedorAdUtils {
    /**
     * Prefers the ad's own action description; if it is empty, interact type 1 gives a download
     * label, 0 a view-details label, and anything else returns null.
     */
    public static String getActionText(NativeAdData nativeAdData){
        if(!TextUtils.isEmpty(nativeAdData.getActionDescription())){
            return nativeAdData.getActionDescription();
        }
        switch (nativeAdData.getInteractType()){
            case 1:
                return "点击下载";
            case 0:
                return "查看详情";
            default:return null;
        }
    }

    /**
     * Native type 0 maps to 1 and type 1 to 2; a null ad or any other type yields 0.
     */
    public static int getNativeTypeCode(NativeAdData ad){
        if(ad == null){
            return 0;
        }
        if(ad.getNativeType() == 0){
            return 1;
        }else if(ad.getNativeType() == 1){
            return 2;
        }else{
            return 0;
        }
    }

    public static int getInteractCode(NativeAdData ad){
        if(ad.getInteractType() == 1){
            return 12;
        }else{
            return 10;
        }
    }

    /**
     * 20 × 60 × 1000 = 1,200,000 ms, twenty minutes; the long timeout below is thirty.
     */
    public static long getShortTimeout(){
        return 20 * 60 * 1000L;
    }

    public static long getLongTimeout(){
        return 30 * 60 * 1000L;
    }
}
