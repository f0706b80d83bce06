/*
 * Base for list-style book-shelf ads built from native ad material. onCreateView wires the close
 * button and caches the child views. onViewCreated fills the logo, title, description and either a
 * video container or the first image, collecting click targets. registerViewForInteraction passes
 * those targets to the ad. No explicit sizes are set here, so the layout decides them.
 */
package ad.mix.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class ListStyleAdView<T extends NativeAd2> extends BaseAdView<T> {

    public ViewGroup innerContainer;
    public ImageView logoView;
    public TextView titleView;
    public TextView descView;
    public ImageView imgView;

    public ListStyleAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onCreateView() {
        ImageView closeImage = findViewById(R.id.ad_mix_book_shelf_list_style_close);
        closeImage.setOnClickListener(v -> nativeAd.onAdClose());
        // Only a dislike flag of 1 shows the close image; the listener is attached regardless.
        if (nativeAd.commonParams().getSlot().dislike == 1) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
        innerContainer = findViewById(R.id.ad_mix_book_shelf_list_style_root);
        logoView = findViewById(R.id.ad_mix_book_shelf_list_style_logo);
        titleView = findViewById(R.id.ad_mix_book_shelf_list_style_title);
        descView = findViewById(R.id.ad_mix_book_shelf_list_style_desc);
        imgView = findViewById(R.id.ad_mix_book_shelf_list_style_image);
    }

    @Override
    public void onViewCreated() {
        logoView.setBackgroundResource(defaultLogo());
        clickList.add(rootView);
        clickList.add(innerContainer);
        clickList.add(logoView);
        // Material type 2 fills the video stub through addTemplateView and registers the video
        // parent for clicks. Other types load only the first image URL, and an empty or null list
        // leaves the image view as the layout defines it.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            addTemplateView(findViewById(R.id.ad_mix_book_shelf_list_style_video_stub));
            clickList.add(videoParent);
        } else {
            if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0) {
                YYImageUtil.loadImage(getContext(), nativeAd.getImageUrls().get(0), imgView, R.mipmap.yyad_default_screen);
            }
            clickList.add(imgView);
        }
        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDesc());
        clickList.add(titleView);
        clickList.add(descView);
    }

    @Override
    public void updateTheme(int theme) {

    }

    @Override
    public void registerViewForInteraction(AdListener2 adListener) {
        // The click list is filled in onViewCreated, so registering before it would pass the ad an
        // incomplete list.
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, adListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_book_shelf_list_style;
    }
}
