/*
 * Supplies an ad group view with a two-slot banner layout: the layout resource to inflate, the
 * layout code 302, and the left or right container for each child index. It offers no remove cover
 * and does nothing in its creation hooks.
 */
package ya.b.y0.yh.yd.yh.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.reader.group.AdGroupView;
import ad.reader.group.GroupCreateListener;

public class DualBannerLayout extends AdGroupView {
    public DualBannerLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpb_dual_banner;
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return null;
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public int getLayout() {
        return 302;
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Index 0 gets the left slot; every other index, including negative or larger ones, falls
        // to the right slot.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_rpb_dual_banner_left);
        }
        else {
            return findViewById(R.id.yyad_rpb_dual_banner_right);
        }
    }
}
