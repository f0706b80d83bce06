/*
 * Supplies an ad group view with two child slots side by side, left and right, under layout code
 * 405. onCreateView fetches the remove cover view that getRemoveCoverView then returns, so the
 * getter gives null before that hook runs. updateTheme sets a skin-based background after the
 * parent's theming.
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

public class VerticalDualLayout extends AdGroupView {
    public AdRemoveCoverView removeCoverView;

    public VerticalDualLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return removeCoverView;
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_vertical_dual;
    }

    @Override
    public void onCreateView() {
        removeCoverView = findViewById(R.id.yyad_screen_vertical_dual_remove_cover);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int skinTheme){
        super.updateTheme(skinTheme);
        if (rootView != null){
            // Theme 6 sets the night drawable and any other theme the 8dp drawable; nothing
            // happens if rootView is null.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }


    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Index 0 is the left slot; every other index goes to the right slot.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_screen_vertical_dual_left);
        }
        else {
            return findViewById(R.id.yyad_screen_vertical_dual_right);
        }
    }

    @Override
    public int getLayout() {
        return 405;
    }
}
