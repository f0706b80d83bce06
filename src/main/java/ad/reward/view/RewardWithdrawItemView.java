/*
 * One tappable withdraw tile whose image is chosen by its state and a theme style. Each setter for
 * state or theme stores the value and redraws through updateImage, so the image always matches the
 * last pair. A tap does nothing until both a listener and a parent RewardWithdrawView are set. In
 * the ORIGINAL state the tap goes to the parent's handleOriginalClick. In any other state it goes
 * to the listener with this view, whose getIndex and getState let the receiver tell tiles apart.
 */
package ad.reward.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.RewardWithdrawView;

public class RewardWithdrawItemView extends FrameLayout {

    private ImageView withdrawImage;
    /**
     * Starts at ORIGINAL, but no image is drawn until setState or one of the theme setters runs.
     */
    private @RewardWithdrawState
    int state = RewardWithdrawState.ORIGINAL;
    public RewardWithdrawView parentView;

    private RewardWithdrawListener listener;
    private int amount;
    private int index;
    /**
     * Defaults to 0, which updateImage treats like any style other than 5 or 6.
     */
    private int theme;

    public RewardWithdrawItemView(Context context) {
        this(context, null);
    }

    public RewardWithdrawItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yyad_reward_withdraw_layout_item, this);
        initViews();
    }

    private void initViews() {
        withdrawImage = findViewById(R.id.img_reward_withdraw);
        withdrawImage.setOnClickListener(this::onImageClick);
    }

    /**
     * Both references must be non-null even for the ORIGINAL branch, which only uses the parent.
     */
    private void onImageClick(View v) {
        if (listener != null && parentView != null) {
            if (state == RewardWithdrawState.ORIGINAL) {
                parentView.handleOriginalClick();
            } else {
                listener.onWithdrawClick(this);
            }
        }
    }

    /**
     * Styles 5 and 6 have their own images and every other style uses the default one. For
     * example, WAIT_RECEIVE with style 6 shows the night wait image. A state outside the three
     * constants leaves the current image untouched.
     */
    private void updateImage(int state, int style) {
        if (state == RewardWithdrawState.ORIGINAL) {
            if (style == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original_brown);
            } else if (style == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_original);
            }
        } else if (state == RewardWithdrawState.WAIT_RECEIVE) {
            if (style == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive_brown);
            } else if (style == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_wait_receive);
            }
        } else if (state == RewardWithdrawState.RECEIVED) {
            if (style == 5) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received_brown);
            } else if (style == 6) {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received_night);
            } else {
                withdrawImage.setImageResource(R.mipmap.yyad_bg_reward_withdraw_received);
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    @SuppressLint("DefaultLocale")
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(RewardWithdrawListener listener) {
        this.listener = listener;
    }

    public void setParent(RewardWithdrawView parent) {
        this.parentView = parent;
    }

    /**
     * Takes a plain int, so values outside RewardWithdrawState are accepted and simply draw
     * nothing new.
     */
    public void setState(int state) {
        this.state = state;
        updateImage(state, theme);
    }

    /**
     * setTheme, setSkinTheme and applyTheme all store the style and redraw with the current state.
     */
    public void setTheme(int style) {
        this.theme = style;
        updateImage(state, style);
    }

    public void setSkinTheme(int skinTheme) {
        this.theme = skinTheme;
        updateImage(state, theme);
    }

    public void applyTheme(int skinTheme) {
        this.theme = skinTheme;
        updateImage(state, theme);
    }
}
