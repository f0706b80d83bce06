package ad.mix.shelf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.loader.proxy.MediationFormats;
import ad.qumeng.feed.QumengFeedAd;
import ad.sdk.model.view.base.NativeAd2;

/** The bookshelf cover ad view as the view factories build it for a feed ad (layout 200). */
@RunWith(RobolectricTestRunner.class)
public class CoverAdViewTest {

    @Test
    public void anImageCoverBindsEachOfItsClickViewsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QumengFeedAd ad = new QumengFeedAd(null, MediationFormats.slot("qumeng", "1", 13));

        CoverAdView<NativeAd2> view = new CoverAdView<NativeAd2>(activity, ad, null) {
            @Override
            public void initAdView() {
                super.initAdView();
                // the cover's views, as the shelf cover layout holds them
                ViewGroup root = (ViewGroup) rootView;
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_cover_close));
                root.addView(withId(new FrameLayout(activity), R.id.ad_mix_book_shelf_cover_root));
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_cover_logo));
                root.addView(withId(new TextView(activity), R.id.ad_mix_book_shelf_cover_title));
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_cover_image));
            }
        };

        // root, inner container, logo, image and title, each registered for the ad's clicks once
        assertEquals(5, view.clickList.size());
    }

    static <V extends android.view.View> V withId(V view, int id) {
        view.setId(id);
        return view;
    }
}
