/*
 * Inflates a coupon banner layout into itself, caches its child views, then fills them from a
 * PopupRule and recolors them for a skin theme. The constructor must finish before applyTheme or
 * bindData is called, since both use the cached views and those stay null until initViews runs
 * after inflation. applyTheme sets only colors, backgrounds and the arrow drawable, while bindData
 * sets only text, visibility and font padding, so the two can be called in either order and
 * repeated without undoing each other.
 */
package ad.mix.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;

import app.popup.rule.PopupRule;
import app.ad.coupon.ThemedFrameLayout;

public class DualBannerCouponView extends ThemedFrameLayout {

    /**
     * Assigned once by initViews and null until the layout has been inflated.
     */
    public RelativeLayout couponLayout;
    public TextView thresholdView;
    public TextView thresholdTipView;
    public TextView validTimeView;
    public TextView arrowView;

    /**
     * Delegates with null attributes so inflation and view lookup happen in one place.
     */
    public DualBannerCouponView(@NonNull Context context) {
        this(context, null);
    }

    public DualBannerCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this frame as the root attaches the layout as its child, which is why the
        // following findViewById calls find the inner views.
        View.inflate(context, R.layout.ad_mix_coupon_dual_banner, this);

        initViews();
    }

    private void initViews() {
        couponLayout = findViewById(R.id.dual_banner_coupon_inner);
        thresholdView = findViewById(R.id.dual_banner_coupon_threshold);
        thresholdTipView = findViewById(R.id.dual_banner_coupon_threshold_tip);
        validTimeView = findViewById(R.id.dual_banner_coupon_valid_time);
        arrowView = findViewById(R.id.dual_banner_coupon_arrow);
    }

    @Override
    public void applyTheme(int skinTheme) {
        // Theme 6 selects the night-named resources, 5 the brown-named ones, and every other
        // value, unknown ones included, falls back to the default set. Each branch sets the same
        // seven properties, so switching themes never leaves a color or background from the
        // previous theme behind.
        if (skinTheme == 6) {
            couponLayout.setBackgroundResource(R.mipmap.coupon_dual_banner_bg_night);
            thresholdView.setTextColor(getResources().getColor(R.color.color_7F7F7F));
            arrowView.setTextColor(getResources().getColor(R.color.color_7F7F7F));
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yyad_coupon_arrow_night, 0 );
            thresholdTipView.setBackgroundResource(R.drawable.yyad_coupon_shape_night_4dp);
            thresholdTipView.setTextColor(getResources().getColor(R.color.color_751709));
            validTimeView.setTextColor(getResources().getColor(R.color.color_32FFFFFF));
        } else if (skinTheme == 5) {
            couponLayout.setBackgroundResource(R.mipmap.coupon_dual_banner_bg_brown);
            thresholdView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            arrowView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yyad_coupon_arrow_brown, 0 );
            thresholdTipView.setBackgroundResource(R.drawable.yyad_coupon_shape_brown_4dp);
            thresholdTipView.setTextColor(getResources().getColor(R.color.color_BC250F));
            validTimeView.setTextColor(getResources().getColor(R.color.color_4CFFFFFF));
        } else {
            couponLayout.setBackgroundResource(R.mipmap.coupon_dual_banner_bg);
            thresholdView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            arrowView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.yyad_coupon_arrow, 0 );
            thresholdTipView.setBackgroundResource(R.drawable.yyad_coupon_shape_4dp);
            thresholdTipView.setTextColor(getResources().getColor(R.color.yyad_color_eb2e13));
            validTimeView.setTextColor(getResources().getColor(R.color.yyad_color_99ffffff));
        }
    }

    /**
     * bean must not be null. Type 1 formats both value and threshold into coupon_threshold and
     * hides the tip. Any other type formats only threshold with coupon_symbol_tip, shows the tip
     * and drops the font padding.
     */
    public void bindData(PopupRule bean) {
        if (bean.type == 1) {
            thresholdView.setText(getResources().getString(R.string.coupon_threshold, bean.value, bean.threshold));
            thresholdView.setIncludeFontPadding(true);
            thresholdTipView.setVisibility(GONE);
        } else {
            thresholdView.setText(getResources().getString(R.string.coupon_symbol_tip, bean.threshold));
            thresholdView.setIncludeFontPadding(false);
            thresholdTipView.setVisibility(VISIBLE);
        }
        // The validity line is hidden only when validTime is 0 and endTime is null or empty. A
        // nonzero validTime wins over endTime: validTime 30 with an endTime set shows the minutes
        // string, while validTime 0 with an endTime set shows the end-date string.
        if (bean.validTime == 0 && TextUtils.isEmpty(bean.endTime)) {
            validTimeView.setVisibility(GONE);
        } else {
            validTimeView.setVisibility(VISIBLE);
            if (bean.validTime != 0) {
                validTimeView.setText(getResources().getString(R.string.coupon_valid_time_min1, bean.validTime));
            } else {
                validTimeView.setText(getResources().getString(R.string.coupon_valid_end_date1, bean.endTime));
            }
        }
    }
}
