/*
 * Shows a confirmation that a withdrawal request was submitted. `show` passes the amount as an
 * argument, `onContentReady` reads it into `cashNum`, and `initView` binds the views, wires both
 * buttons to close with FALSE, then fills in the texts. `fillViews` relies on `cashNum` having
 * been read and on every view being found first.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserInfo2;
import app.benefit.api.WechatBindApi;
import app.personal.UserInfoSource;
import app.lib.cache.CacheManager;

public class TakeCashSuccessDlg extends BaseDialogFragment<Boolean> implements UserInfoSource, WechatBindApi {

    public TextView titleText;

    public TextView statusText;

    public TextView confirmButton;

    public TextView cashNumText;

    public TextView wxAccountText;
    /**
     * Stays 0 when no arguments or no "cashNum" entry were supplied.
     */
    public int cashNum;

    /**
     * Sets the fixed texts, the cached WeChat nickname and the formatted amount.
     */
    private void fillViews() {
        titleText.setText("提交成功");
        statusText.setText("已提交申请");
        confirmButton.setText("我知道了");
        String nickName = CacheManager.INSTANCE.get(UserInfo2.class).getWechatNickName();
        // An empty or missing nickname leaves the text the layout already shows.
        if (!TextUtils.isEmpty(nickName)) {
            wxAccountText.setText(nickName);
        }
        cashNumText.setText(Util.Money.format(cashNum));
    }

    @Override
    public int getWidth() {
        // Screen width minus 64dp, so the dialog keeps 64dp of horizontal margin in total.
        return Util.Screen.getScreenWidth() - Util.Screen.dp2px(64.0F);
    }

    @Override
    @SuppressLint("InflateParams")
    public View createContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_take_cash_success, null);
    }

    @Override
    public void initView(View rootView) {
        titleText = rootView.findViewById(R.id.tv_title);
        statusText = rootView.findViewById(R.id.tv_status);
        confirmButton = rootView.findViewById(R.id.tv_btn);
        cashNumText = rootView.findViewById(R.id.tv_cash_num);
        wxAccountText = rootView.findViewById(R.id.tv_wx_account);

        // Both the button and the close icon dismiss with FALSE; the throttled listener guards
        // against repeated taps.
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismissWithData(Boolean.FALSE);
            }
        });

        rootView.findViewById(R.id.iv_close_dialog).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissWithData(Boolean.FALSE);
            }
        });
        // Called last because it writes into the views found above.
        fillViews();
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        Bundle arguments = getArguments();
        // Without arguments, `cashNum` keeps its default of 0 and the amount is formatted from 0.
        if (arguments == null) return;
        cashNum = arguments.getInt("cashNum");
    }

    public static void show(FragmentManager fragmentManager, int cashNum) {
        TakeCashSuccessDlg dlg = new TakeCashSuccessDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("cashNum", cashNum);
        dlg.setArguments(bundle);
        dlg.showDialog(fragmentManager);
    }
}
