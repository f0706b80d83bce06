/*
 * Supplies an ad group view that stacks two children top and bottom, under layout code 404.
 * onCreateView looks up the remove cover view that getRemoveCoverView returns, so that getter
 * gives null until onCreateView has run. updateTheme sets a background chosen by skin theme after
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

public class AcrossDualLayout extends AdGroupView {
    public AdRemoveCoverView removeCoverView;

    public AcrossDualLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return removeCoverView;
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_across_dual;
    }

    @Override
    public void onCreateView() {
        removeCoverView = findViewById(R.id.yyad_screen_across_dual_remove_cover);

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int skinTheme){
        super.updateTheme(skinTheme);
        if (rootView != null){
            // Theme 6 selects the night background; any other value uses the 8dp background.
            // Skipped when rootView is null.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Index 0 is the top slot; any other index lands in the bottom slot.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_screen_across_dual_top);
        }
        else {
            return findViewById(R.id.yyad_screen_across_dual_bottom);
        }
    }

    @Override
    public int getLayout() {
        return 404;
    }
}
