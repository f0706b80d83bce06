/*
 * A landscape insert view for NativeAd2 that supplies the same fallback icon and logo as
 * NativeVideoAdapter, with all rendering left to BaseLandscapeInsertView.
 */
package ads.adapter.gdt.nativevideo;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.mix.BaseLandscapeInsertView;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class NativeVideoFeedAdapter extends BaseLandscapeInsertView<NativeAd2> {

    public NativeVideoFeedAdapter(Context context, NativeAd2 ad, AdViewReadyListener adapter) {
        super(context, ad, adapter);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bririvan;
    }
}
