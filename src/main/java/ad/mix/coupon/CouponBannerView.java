/*
 * Shows a coupon in a banner layout. The constructor inflates the layout and caches its child
 * views. bindCoupon then fills those views from a PopupRule, and applyTheme toggles a mask over
 * the banner. bindCoupon can rebind the same view, because each branch sets the visibility and
 * content of every view it touches.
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

import com.evveza.ad.R;

import app.ad.coupon.ThemedFrameLayout;
import app.popup.rule.PopupRule;

public class CouponBannerView extends ThemedFrameLayout {

    public ImageView tipImage;
    public TextView tipSymbol;
    public TextView tipAmount;
    public TextView tipText;
    public TextView validTimeView;
    public ImageView rightTipImage;
    public View maskView;

    public CouponBannerView(@NonNull Context context) {
        this(context, null);
    }

    public CouponBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent attaches the layout's children, and initViews looks
        // them up next. Swapping the two calls would leave every field null.
        View.inflate(context, R.layout.ad_mix_coupon_banner, this);
        initViews();
    }

    private void initViews() {
        tipImage = findViewById(R.id.banner_coupon_tip_img);
        tipSymbol = findViewById(R.id.banner_coupon_tip_symbol);
        tipAmount = findViewById(R.id.banner_coupon_tip_amount);
        tipText = findViewById(R.id.banner_coupon_tip_txt);
        validTimeView = findViewById(R.id.banner_coupon_right_valid_time);
        rightTipImage = findViewById(R.id.banner_coupon_right_tip_img);
        maskView = findViewById(R.id.banner_coupon_mask);
    }

    @Override
    public void applyTheme(int theme) {
        // The mask is visible only when theme equals 6; any other value hides it.
        maskView.setVisibility(theme == 6 ? VISIBLE : GONE);
    }

    /**
     * Type 1 shows one string formatted from bean.value and bean.threshold at 16sp, and hides the
     * symbol and trailing text. Any other type shows bean.threshold alone at 24sp between them,
     * without font padding.
     */
    public void bindCoupon(PopupRule bean) {
        //优惠券
        if (bean.type == 1) { // type 为 1 时显示门槛文案
            tipImage.setImageResource(R.mipmap.coupon_tag2);
            tipSymbol.setVisibility(GONE);
            tipAmount.setText(getResources().getString(R.string.coupon_threshold, bean.value, bean.threshold));
            tipAmount.setIncludeFontPadding(true);
            tipText.setVisibility(GONE);

            tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        } else {
            tipImage.setImageResource(R.mipmap.coupon_tag1);
            tipSymbol.setVisibility(VISIBLE);
            tipAmount.setText(String.valueOf(bean.threshold));
            tipAmount.setIncludeFontPadding(false);
            tipText.setVisibility(VISIBLE);

            tipAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        }

        // The validity text is hidden only when validTime is 0 and endTime is null or empty. When
        // both are given, validTime wins: validTime 30 shows the minutes string and endTime is
        // ignored.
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
    }


}
