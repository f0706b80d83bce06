/*
 * Shows a one-line tip with an optional arrow, both styled by an integer skin theme. applyTheme
 * records the theme, replaces it with 6 when night mode is on, and then calls updateTip with the
 * stored hasRewardTip flag. updateTip picks the text, shows or hides the arrow and colours the
 * text through the two theme lookup methods. The views it touches are found in the constructor, so
 * both update methods rely on the inflated layout.
 */
package ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;

public class RewardTipView extends FrameLayout {

    private TextView tipText;
    private ImageView arrowImage;
    /**
     * Last theme passed to applyTheme, or 6 if night mode was on; updateTip does not write it.
     */
    public int skinTheme;
    /**
     * Remembered by updateTip so applyTheme can redraw without being told again whether the arrow
     * tip applies.
     */
    public boolean hasRewardTip;

    /**
     * This constructor inflates the same layout as the two-argument constructor.
     */
    public RewardTipView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Themes 2 and 8 and any unlisted value all give the parchment arrow; for example theme 7
     * falls through to the last branch.
     */
    private int getArrowDrawable(int theme) {
        if (theme == 3) {
            return R.mipmap.yyad_reward_tip_arrow_gray;
        } else if (theme == 1) {
            return R.mipmap.yyad_reward_tip_arrow_green;
        } else if (theme == 4) {
            return R.mipmap.yyad_reward_tip_arrow_pink;
        } else if (theme == 5) {
            return R.mipmap.yyad_reward_tip_arrow_brown;
        } else if (theme == 8) {
            return R.mipmap.yyad_reward_tip_arrow_parchment;
        } else if (theme == 6) {
            return R.mipmap.yyad_reward_tip_arrow_night_new;
        } else if (theme == 2) {
            return R.mipmap.yyad_reward_tip_arrow_parchment;
        } else {
            return R.mipmap.yyad_reward_tip_arrow_parchment;
        }
    }

    public void applyTheme(boolean isNightMode, int skinTheme) {
        this.skinTheme = skinTheme;
        if (isNightMode) {
            // Night mode overrides whatever skin was passed, so the night arrow and text colour
            // win.
            this.skinTheme = 6;
        }
        updateTip(hasRewardTip, this.skinTheme);
    }

    /**
     * The flag is stored before drawing so a later applyTheme call reuses it.
     */
    public void updateTip(boolean hasRewardTip, int skinTheme) {
        this.hasRewardTip = hasRewardTip;
        if (hasRewardTip) {
            // The shorter prompt ("read next page") goes with the visible arrow.
            tipText.setText("阅读下一页");
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setBackgroundResource(getArrowDrawable(skinTheme));
        } else {
            // The longer prompt asks the reader to tap or swipe; the arrow is hidden, and its
            // background is left as it was.
            tipText.setText("点击或滑动继续阅读下一页");
            arrowImage.setVisibility(View.GONE);
        }
        // Colour is applied in both branches, so a theme change always restyles the text.
        tipText.setTextColor(getTipTextColor(skinTheme));
    }

    public RewardTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.yyad_reward_tip_view_layout_right;
        // Inflating with this as root attaches the layout to the view, which lets findViewById
        // below locate both children.
        inflater.inflate(layoutId, this);
        tipText = findViewById(R.id.bottom_tip_view_text);
        arrowImage = findViewById(R.id.bottom_tip_view_arrow);
    }

    /**
     * Returns opaque ARGB colours; themes 1 and 3 share one, 4 and 8 share another, and 2 or any
     * unlisted theme gets the final default.
     */
    private int getTipTextColor(int theme) {
        if (theme == 3) {
            return 0xff222222;
        } else if (theme == 1) {
            return 0xff222222;
        } else if (theme == 4) {
            return 0xff4d1a23;
        } else if (theme == 5) {
            return 0xffb4a79f;
        } else if (theme == 8) {
            return 0xff4d1a23;
        } else if (theme == 6) {
            return 0xff565656;
        } else {
            return 0xff462e0c;
        }
    }
}
