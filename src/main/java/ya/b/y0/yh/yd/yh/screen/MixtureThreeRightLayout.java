/*
 * Supplies an ad group view with three slots, two stacked on the left and one on the right, and
 * reports the same layout code 406 as MixtureThreeLeftLayout. onCreateView stores the remove cover
 * view, looked up by the same id as in that sibling, and getRemoveCoverView returns null until
 * then.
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

public class MixtureThreeRightLayout extends AdGroupView {

    public AdRemoveCoverView removeCoverView;


    public MixtureThreeRightLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return removeCoverView;
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_mixture_three_right;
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
            // Theme 6 picks the night background and any other theme the 8dp background, only when
            // rootView is non-null.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Index 0 is left-top, 1 is the right slot and any other index is left-bottom, so the
        // indices do not follow the left column in order.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_screen_mixture_three_left_top);
        }else if (childrenIndex == 1){
            return findViewById(R.id.yyad_screen_mixture_three_right);
        }else {
            return findViewById(R.id.yyad_screen_mixture_three_left_bottom);
        }
    }

    @Override
    public int getLayout() {
        return 406;
    }
}
