/*
 * Extends the base ad response with native feed details: template, interaction, material and
 * creative types, material size and impression recording.
 */
package api.render.ad;

import android.view.View;

import ya.b.yg.y0.yl.yc.y0.AdResponse2;

public interface NativeFeedResponse extends AdResponse2 {
    int getTemplateType();

    int getInteractionType();
    //广告创意物料素材类型
    int getMaterialType();
    int getCreativeType();

    int getBehavior();



    /** 获取素材的宽*/
    int width();
    /** 获取素材的高*/
    int height();


    /** 记录展示/曝光 */
    void recordImpression(View view);

}
