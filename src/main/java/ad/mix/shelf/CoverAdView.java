/*
 * Base for book-shelf cover ads built from native ad material. onCreateView sizes the cover, wires
 * the close button and caches the child views. onViewCreated fills the logo, the title and either
 * a video container or the first image, collecting click targets. registerViewForInteraction
 * passes those targets to the ad. onViewCreated reads fields set in onCreateView, so it only works
 * after it.
 */
package ad.mix.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class CoverAdView<T extends NativeAd2> extends BaseAdView<T> {

    public ViewGroup innerContainer;
    public ImageView logoView;
    public TextView titleView;
    public ImageView imgView;

    public CoverAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onCreateView() {
        // Three covers share the screen width minus 102dp, and the height keeps a 3:4 ratio. At
        // 1080px and density 3 this gives (1080 − 306) / 3 = 258, and 258 / 0.75 = 344px.
        viewWidth = (YYScreenUtil.getWidth(getContext()) - YYUtils.dip2px(getContext(), 102f)) / 3;
        viewHeight = (int) (viewWidth/0.75f);
        View close = findViewById(R.id.ad_mix_book_shelf_cover_close);
        close.setOnClickListener(v -> nativeAd.onAdClose());
        // The close button shows only when the slot's dislike flag is 1; the click listener is
        // attached either way.
        if (nativeAd.commonParams().getSlot().dislike == 1) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        innerContainer = findViewById(R.id.ad_mix_book_shelf_cover_root);
        logoView = findViewById(R.id.ad_mix_book_shelf_cover_logo);
        titleView = findViewById(R.id.ad_mix_book_shelf_cover_title);
        imgView = findViewById(R.id.ad_mix_book_shelf_cover_image);
    }

    @Override
    public void onViewCreated() {
        logoView.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        // Material type 2 takes the video branch; any other type is treated as an image. When
        // there are no image URLs, the image view keeps its layout content but is still clickable.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView(findViewById(R.id.ad_mix_book_shelf_cover_video_stub));
            videoParent.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            clickList.add(videoParent);
        } else {
            imgView.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight));
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
        }
        titleView.setText(nativeAd.getTitle());
        clickList.add(titleView);
    }

    @Override
    public void updateTheme(int theme) {

    }

    @Override
    public void registerViewForInteraction(AdListener2 adListener) {
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, adListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_book_shelf_cover;
    }
}
