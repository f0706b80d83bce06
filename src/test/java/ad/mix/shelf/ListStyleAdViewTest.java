package ad.mix.shelf;

import static ad.mix.shelf.CoverAdViewTest.withId;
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

/** The bookshelf list-style ad view as the view factories build it for a feed ad (layout 202). */
@RunWith(RobolectricTestRunner.class)
public class ListStyleAdViewTest {

    @Test
    public void anImageListItemBindsEachOfItsClickViewsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QumengFeedAd ad = new QumengFeedAd(null, MediationFormats.slot("qumeng", "1", 13));

        ListStyleAdView<NativeAd2> view = new ListStyleAdView<NativeAd2>(activity, ad, null) {
            @Override
            public void initAdView() {
                super.initAdView();
                // the list item's views, as the shelf list-style layout holds them
                ViewGroup root = (ViewGroup) rootView;
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_list_style_close));
                root.addView(withId(new FrameLayout(activity), R.id.ad_mix_book_shelf_list_style_root));
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_list_style_logo));
                root.addView(withId(new TextView(activity), R.id.ad_mix_book_shelf_list_style_title));
                root.addView(withId(new TextView(activity), R.id.ad_mix_book_shelf_list_style_desc));
                root.addView(withId(new ImageView(activity), R.id.ad_mix_book_shelf_list_style_image));
            }
        };

        // root, inner container, logo, image, title and description, each registered for the ad's clicks once
        assertEquals(6, view.clickList.size());
    }
}
