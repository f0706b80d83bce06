/*
 * Binds a NativeAd2 to the BaseLandscapeInsertView layout, with the same default video icon and
 * common logo drawables as NativeVideoIconAdapter; only the base view differs.
 */
package ads.adapter.nativead.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class NativeVideoLogoAdapter extends BaseLandscapeInsertView<NativeAd2> {
    public NativeVideoLogoAdapter(Context context, NativeAd2 adData, AdViewReadyListener listener) {
        super(context, adData, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }
}
