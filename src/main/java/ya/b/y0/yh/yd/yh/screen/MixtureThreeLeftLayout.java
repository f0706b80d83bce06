/*
 * Supplies an ad group view with three slots, one on the left and two stacked on the right, under
 * layout code 406. onCreateView stores the remove cover view that getRemoveCoverView returns, so
 * the getter yields null before that hook runs. updateTheme sets a skin-dependent background after
 * the parent's theming.
 */
package ya.b.y0.yh.yd.yh.screen;

import android.content.Context;
import android.view.ViewGroup;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.reader.group.AdGroupView;
import ad.reader.group.GroupCreateListener;

public class MixtureThreeLeftLayout extends AdGroupView {
    public AdRemoveCoverView removeCoverView;

    public MixtureThreeLeftLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return removeCoverView;
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_mixture_three_left;
    }

    @Override
    public void onCreateView() {
        removeCoverView = findViewById(R.id.yyad_screen_mixture_three_remove_cover);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int skinTheme){
        super.updateTheme(skinTheme);
        if (rootView != null){
            // Theme 6 gives the night drawable and other themes the 8dp drawable; skipped when
            // rootView is null.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Index 0 is the left slot, 1 is right-top, and any other index is right-bottom.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_screen_mixture_three_left);
        }else if (childrenIndex == 1){
            return findViewById(R.id.yyad_screen_mixture_three_right_top);
        }else {
            return findViewById(R.id.yyad_screen_mixture_three_right_bottom);
        }
    }

    @Override
    public int getLayout() {
        return 406;
    }
}
