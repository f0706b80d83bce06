/*
 * Shows the user's balance from the cached UserInfo2. One shared onClick routes the back arrow,
 * the recharge button and the two record rows to their screens. initView finds the views first,
 * then fills the balance and binds listeners, so every view that onClick handles exists before any
 * tap can reach it.
 */
package com.zenvorio.qingcheng.personal.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import app.data.UserInfo2;
import app.personal.account.AccountPresenter;
import com.gyf.immersionbar.ImmersionBar;
import app.lib.cache.CacheManager;

public class AccountActivity extends YLBaseActivity<AccountPresenter> implements View.OnClickListener {

    private AppCompatImageView mBackBtn;
    private TextView mTitleTv;
    private TextView mMoneyTv, mTicketTv;
    private TextView mRechargeBtn;
    private Group mTicketGp;
    private RelativeLayout mListRechargeRoot, mListUseRoot;

    @Override
    public View createContentView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        // The layout is inflated without a parent. initView then finds views through the
        // activity's findViewById, which expects the base class to have set this view as the
        // content.
        return inflater.inflate(R.layout.activity_account, null);
    }

    @Override
    public void initView(View viewRoot) {
        mBackBtn = findViewById(R.id.title_back);
        mTitleTv = findViewById(R.id.title_name);
        mMoneyTv = findViewById(R.id.account_money);
        mTicketTv = findViewById(R.id.account_ticket);
        mRechargeBtn = findViewById(R.id.account_recharge_btn);
        mTicketGp = findViewById(R.id.account_ticket_group);
        mListRechargeRoot = findViewById(R.id.account_list_recharge_root);
        mListUseRoot = findViewById(R.id.account_list_use_root);

        mTitleTv.setText(getString(R.string.personal_account));

        // The balance is read once, when the view is set up, so it does not refresh while the page
        // stays open.
        UserInfo2 userInfo = CacheManager.INSTANCE.get(UserInfo2.class);
        // Adding an empty string converts the amount to text whatever its type.
        mMoneyTv.setText(userInfo.getAmount() + "");

        bindClickListeners();
    }

    private void bindClickListeners() {
        mBackBtn.setOnClickListener(this);
        mRechargeBtn.setOnClickListener(this);
        mListRechargeRoot.setOnClickListener(this);
        mListUseRoot.setOnClickListener(this);
    }

    /**
     * In library modules, resource ids are not compile-time constants, which is why the lint
     * warning for this switch is suppressed.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Only the four views bound in bindClickListeners reach this switch. Any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.title_back://返回
                finish();
                break;
            case R.id.account_recharge_btn://充值
                // The second argument is passed as given, and its meaning is set by
                // RechargeActivity.
                RechargeActivity.start(this, 1);
                break;
            case R.id.account_list_recharge_root://充值记录
                RechargeRecordActivity.start(this);
                break;
            case R.id.account_list_use_root://使用记录
                RechargeUseActivity.start(this);
                break;
        }
    }

    /**
     * This helper lets callers open the page from any Context without building the Intent
     * themselves.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }
}
