/*
 * Supplies an ad group view with a two-by-two grid of child slots under layout code 416. It has no
 * remove cover and leaves both creation hooks empty. Its updateTheme applies the parent's theming
 * before setting a night or 8dp background.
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

public class FourSpellLayout extends AdGroupView {
    public FourSpellLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_four_spell;
    }

    @Override
    public AdRemoveCoverView getRemoveCoverView() {
        return null;
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void updateTheme(int skinTheme){
        super.updateTheme(skinTheme);
        if (rootView != null){
            // Theme 6 picks the night drawable and every other theme the 8dp one; nothing is set
            // while rootView is null.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Indices 0 to 3 fill top-left, top-right, bottom-left and bottom-right in that order; any
        // index outside 0–2, such as 4 or -1, gets bottom-right.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_rpc_four_spell_top_left);
        }
        else if (childrenIndex == 1) {
            return findViewById(R.id.yyad_rpc_four_spell_top_right);
        }
        else if (childrenIndex == 2) {
            return findViewById(R.id.yyad_rpc_four_spell_bottom_left);
        }
        else {
            return findViewById(R.id.yyad_rpc_four_spell_bottom_right);
        }
    }

    @Override
    public int getLayout() {
        return 416;
    }

    @Override
    public void onViewCreated() {

    }
}
