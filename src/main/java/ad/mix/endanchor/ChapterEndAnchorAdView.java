/*
 * Shows a native ad in a chapter-end anchor layout whose inner container is sized to the read-ad
 * height held by the shared AdManager2 instance. onCreateView looks up and sizes that container.
 * registerViewForInteraction then hands it to the ad as the interaction root, so onCreateView must
 * run first or a null root is passed. The icon and logo defaults are 0, and the theme and
 * post-creation hooks do nothing.
 */
package ad.mix.endanchor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.evveza.ad.R;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.config2.AdManager2;

public class ChapterEndAnchorAdView<T extends NativeAd2> extends BaseAdView<T> {
    public ViewGroup innerContainer;

    public ChapterEndAnchorAdView(@NonNull Context context, @NonNull T ad, @NonNull AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_chapter_end_anchor;
    }

    @Override
    public void onCreateView() {
        innerContainer = findViewById(R.id.end_anchor_inner);
        // The cast requires the container's parent in the layout to be a FrameLayout, or a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) innerContainer.getLayoutParams();
        params.height = AdManager2.getInstance().getReadAdHeight();
        innerContainer.setLayoutParams(params);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // The inner container, not rootView, is the root here, and both optional views are null,
        // so only the inherited lists carry the clickable views.
        nativeAd.registerViewForInteraction(innerContainer, null, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int theme) {

    }

}
