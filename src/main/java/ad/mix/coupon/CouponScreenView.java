/*
 * Shows a coupon in a layout whose sizes depend on a numeric style. The constructor inflates the
 * layout and caches its child views, then bindCoupon fills them from a PopupRule and resizes them.
 * The content is chosen first and the sizing last, so the tip amount's size can follow the coupon
 * type. Only styles 404, 405 and 407 change widths, margins and the smaller texts; any other style
 * sets only the tip amount's size.
 */
package ad.mix.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.coupon.ThemedFrameLayout;
import app.popup.rule.PopupRule;

public class CouponScreenView extends ThemedFrameLayout {

    public ImageView tipImage;
    public TextView tipSymbol;
    public TextView tipAmount;
    public TextView tipText;
    public ImageView rightBtn;
    public TextView validTimeView;
    public ImageView rightTipImage;

    public CouponScreenView(@NonNull Context context) {
        this(context, null);
    }

    public CouponScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be attached before initViews looks up its children; otherwise every
        // field stays null and bindCoupon throws.
        View.inflate(context, R.layout.ad_mix_coupon_screen, this);
        initViews();
    }

    private void initViews() {
        tipImage = findViewById(R.id.coupon_tip_img);
        tipSymbol = findViewById(R.id.coupon_tip_symbol);
        tipAmount = findViewById(R.id.coupon_tip_amount);
        tipText = findViewById(R.id.coupon_tip_txt);
        rightBtn = findViewById(R.id.coupon_right_btn);
        validTimeView = findViewById(R.id.coupon_right_valid_time);
        rightTipImage = findViewById(R.id.coupon_right_tip_img);
    }

    /**
     * The content part does not depend on style. Type 1 shows one string formatted from bean.value
     * and bean.threshold, with the symbol and trailing text hidden; other types show
     * bean.threshold alone between them.
     */
    public void bindCoupon(PopupRule bean, int style) {
        //优惠券
        if (bean.type == 1) { // type 为 1 时显示门槛文案
            tipImage.setImageResource(R.mipmap.coupon_tag2);
            tipSymbol.setVisibility(GONE);
            tipAmount.setText(getResources().getString(R.string.coupon_threshold, bean.value, bean.threshold));
            tipAmount.setIncludeFontPadding(true);
            tipText.setVisibility(GONE);
        } else {
            tipImage.setImageResource(R.mipmap.coupon_tag1);
            tipSymbol.setVisibility(VISIBLE);
            tipAmount.setText(String.valueOf(bean.threshold));
            tipAmount.setIncludeFontPadding(false);
            tipText.setVisibility(VISIBLE);
        }

        // The validity text is hidden only when validTime is 0 and endTime is null or empty. When
        // both are given, the minutes string from validTime is shown and endTime is ignored.
        if (bean.validTime == 0 && TextUtils.isEmpty(bean.endTime)) {
            validTimeView.setVisibility(GONE);
            rightTipImage.setVisibility(VISIBLE);
        } else {
            validTimeView.setVisibility(VISIBLE);
            rightTipImage.setVisibility(GONE);

            if (bean.validTime != 0) { //有效时长
                validTimeView.setText(getResources().getString(R.string.coupon_valid_time_min, bean.validTime));
            } else {
                validTimeView.setText(getResources().getString(R.string.coupon_valid_end_date, bean.endTime));
            }
        }

        // 按样式调整各元素尺寸
        if (style == 407) {
            // These casts need tipImage, rightTipImage and rightBtn to be direct children of a
            // ConstraintLayout in the inflated layout, or a ClassCastException is thrown. Sizes
            // are written in dp and converted to pixels by YYUtils.dp2px.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipImage.getLayoutParams();
            layoutParams.width = YYUtils.dp2px(14);
            layoutParams.setMarginStart(YYUtils.dp2px(6));
            tipImage.setLayoutParams(layoutParams);

            tipSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            // A type 1 amount is a whole formatted string, so it gets about half the size used for
            // a bare number: 14sp against 28sp here, 8 against 15, 17 against 34 and 18 against 36
            // in the other branches.
            if (bean.type == 1) {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            }

            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            validTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) rightTipImage.getLayoutParams();
            layoutParams2.width = YYUtils.dp2px(50);
            layoutParams2.setMarginStart(YYUtils.dp2px(6));
            rightTipImage.setLayoutParams(layoutParams2);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightBtn.getLayoutParams();
            params.width = YYUtils.dp2px(55);
            params.setMarginEnd(YYUtils.dp2px(8));
            // The edited params are set back so the view requests a new layout with the changed
            // width and margin.
            rightBtn.setLayoutParams(params);
        } else if (style == 405) {
            // Style 405 uses about half the sizes of style 404, for example an 8dp tag width
            // against 17dp and 5sp small texts against 11sp.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipImage.getLayoutParams();
            layoutParams.width = YYUtils.dp2px(8);
            layoutParams.setMarginStart(YYUtils.dp2px(4));
            tipImage.setLayoutParams(layoutParams);

            tipSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
            if (bean.type == 1) {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            } else {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);

            validTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) rightTipImage.getLayoutParams();
            layoutParams2.width = YYUtils.dp2px(28);
            layoutParams2.setMarginStart(YYUtils.dp2px(6));
            rightTipImage.setLayoutParams(layoutParams2);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightBtn.getLayoutParams();
            params.width = YYUtils.dp2px(30);
            params.setMarginEnd(YYUtils.dp2px(4));
            rightBtn.setLayoutParams(params);
        } else if (style == 404) {
            // Style 404 has the largest sizes of the three branches and 407 lies between it and
            // 405, for example tag widths of 17, 14 and 8dp.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipImage.getLayoutParams();
            layoutParams.width = YYUtils.dp2px(17);
            layoutParams.setMarginStart(YYUtils.dp2px(10));
            tipImage.setLayoutParams(layoutParams);

            tipSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            if (bean.type == 1) {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            }

            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            validTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) rightTipImage.getLayoutParams();
            layoutParams2.width = YYUtils.dp2px(61);
            layoutParams2.setMarginStart(YYUtils.dp2px(7));
            rightTipImage.setLayoutParams(layoutParams2);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rightBtn.getLayoutParams();
            params.width = YYUtils.dp2px(66);
            params.setMarginEnd(YYUtils.dp2px(9));
            rightBtn.setLayoutParams(params);
        } else {
            // Here only the tip amount's size is set. Widths, margins and the other text sizes
            // keep what the layout or an earlier bind with 404, 405 or 407 left.
            if (bean.type == 1) {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            }
        }

    }


}
