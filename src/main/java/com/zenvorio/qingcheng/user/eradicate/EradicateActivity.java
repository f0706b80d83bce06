/*
 * Screen where the user confirms removing their account. The remove button stays disabled until
 * the agreement checkbox is ticked, and tapping it opens a two-button confirm dialog. Only a true
 * result from that dialog calls the presenter's onWithdrawClick. The close icon finishes the
 * screen and the agreement link opens AgreementActivity.
 */
package com.zenvorio.qingcheng.user.eradicate;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.TwoBtnConfirmDialog;
import com.zenvorio.qingcheng.user.eradicate.agreement.AgreementActivity;

import app.user.eradicate.WithdrawPresenter;
import app.ui.recycle.event.ThrottledClickListener;
import com.gyf.immersionbar.ImmersionBar;

public class EradicateActivity extends YLBaseActivity<WithdrawPresenter> {

    private TextView eradicateButton;
    private CheckBox checkBox;

    /**
     * Keeps the remove button enabled exactly while the checkbox is checked.
     */
    private void onCheckChanged(CompoundButton compoundButton, boolean b) {
        eradicateButton.setEnabled(b);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EradicateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View inflateContentView(LayoutInflater layoutInflater) {
        // Sets a transparent status bar with dark icons and a white navigation bar before the
        // content view is inflated.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();

        return layoutInflater.inflate(R.layout.activity_eradicate, null);
    }

    @Override
    public void initView(View viewRoot) {
        findViewById(R.id.image_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_agreement).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                AgreementActivity.start(EradicateActivity.this);
            }
        });

        checkBox = findViewById(R.id.cb_check);
        eradicateButton = findViewById(R.id.eradicate_btn);

        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
        // The listener fires only on later changes, so the button is first synced to the
        // checkbox's current state, including one restored from saved state.
        eradicateButton.setEnabled(checkBox.isChecked());
        eradicateButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                TwoBtnConfirmDialog.showWithRight(
                        getSupportFragmentManager(),
                        getResources().getString(R.string.str_cancellation),
                        getResources().getString(R.string.str_cancellation_content),
                        getResources().getString(R.string.personal_eradicate_dialog_btn)
                ).setOnDismissListener(
                        confirm -> {
                            // The result is a Boolean that may be null, and the null check comes
                            // before unboxing; a null or false result does nothing.
                            if (confirm != null && confirm) {
                                presenter.onWithdrawClick();
                            }
                        }
                );
            }
        });
    }
}
