/*
 * Supplies an ad group view with a grid of six child slots, two per row over three rows, under
 * layout code 417. It offers no remove cover and its creation hooks are empty. updateTheme runs
 * the parent's theming, then sets a background that depends on the skin theme.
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

public class SixSpellLayout extends AdGroupView {
    public SixSpellLayout(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        super(context, responses, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_rpc_six_spell;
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
    public void updateTheme(int skinTheme){
        super.updateTheme(skinTheme);
        if (rootView != null){
            // With rootView present, theme 6 chooses the night drawable and all other themes the
            // 8dp drawable.
            rootView.setBackgroundResource(skinTheme == 6 ? R.drawable.read_screen_group_night : R.drawable.yyad_background_read_screen_8dp);
        }
    }

    @Override
    public ViewGroup createChildContainer(int childrenIndex) {
        // Slots fill row by row, left then right: 0 and 1 are the top row, 2 and 3 the middle row,
        // and 4 is bottom-left; any index outside 0–4, such as 5 or 7, gets bottom-right.
        if (childrenIndex == 0){
            return findViewById(R.id.yyad_rpc_six_spell_top_left);
        }
        else if (childrenIndex == 1) {
            return findViewById(R.id.yyad_rpc_six_spell_top_right);
        }
        else if (childrenIndex == 2) {
            return findViewById(R.id.yyad_rpc_six_spell_middle_left);
        }
        else if (childrenIndex == 3) {
            return findViewById(R.id.yyad_rpc_six_spell_middle_right);
        }
        else if (childrenIndex == 4) {
            return findViewById(R.id.yyad_rpc_six_spell_bottom_left);
        }
        else {
            return findViewById(R.id.yyad_rpc_six_spell_bottom_right);
        }
    }

    @Override
    public int getLayout() {
        return 417;
    }
}
