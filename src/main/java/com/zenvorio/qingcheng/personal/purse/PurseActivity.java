/*
 * Shows the wallet screen: a two-column grid of withdrawal levels supplied by the presenter, a
 * withdraw button, and links to the records and explanation pages. Grid clicks go to the
 * presenter, which owns both the options list and the selected index that the view holders and
 * requestWithdraw read back. Pressing the button checks the network and the selection. It then
 * either submits a withdrawal at once or starts WeChat binding when the cached user is not bound.
 * A successful bind arrives later as a CodeEvent over EventBus, is exchanged through the
 * presenter, and continues into the same withdrawal request, whose result resets the selection and
 * broadcasts the refreshed cash amount.
 */
package com.zenvorio.qingcheng.personal.purse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.TakeCashSuccessDlg;
import com.zenvorio.qingcheng.personal.purse.record.WithDrawRecordActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.net.ErrorCallback;
import coroutine.task.flow.net.HttpClient;
import core.coroutine.task.flow.net.RequestBuilder;
import app.common.util.ToastUtil;
import app.ui.recycle.ActionListener;
import app.data.UserInfo2;
import app.page.event.AmountEvent;
import app.page.event.CodeEvent;
import app.purse.PurseWithdrawPresenter;

public class PurseActivity extends YLBaseActivity<PurseWithdrawPresenter> implements View.OnClickListener {

	public AppCompatImageView backIcon; // 返回图标
	public TextView titleName; // 标题名称
	public TextView titleRightText; // 右侧文本
	public TextView purseMoney; // 零钱金额显示
	public LinearLayout purseDayRoot; // 天数根布局
	public TextView purseDay; // 天数文本
	public RecyclerView recyclerView; // 列表控件
	public TextView btnWithdraw; // 提现按钮
	public TextView explainText; // 说明文本

	public YLRecycleAdapter<PurseWithDrawBean.WithDrawLevel> adapter; // 适配器

	@Override
	public View createContentView(LayoutInflater inflater) {
		// 设置沉浸式状态栏
		ImmersionBar.with(this)
				.transparentStatusBar()
				.statusBarDarkFont(true)
				.navigationBarDarkIcon(true)
				.hideBar(BarHide.FLAG_SHOW_BAR)
				.navigationBarColor(R.color.white)
				.init();

		return inflater.inflate(R.layout.activity_purse, null);
	}

	@Override
	public void initView(View viewRoot) {
		// 初始化UI组件
		backIcon = findViewById(R.id.title_back);
		titleName = findViewById(R.id.title_name);
		titleRightText = findViewById(R.id.title_right_tv);
		purseMoney = findViewById(R.id.purse_money);
		purseDayRoot = findViewById(R.id.purse_day_root);
		purseDay = findViewById(R.id.purse_day);
		recyclerView = findViewById(R.id.purse_recyclerview);
		btnWithdraw = findViewById(R.id.purse_btn);
		explainText = findViewById(R.id.explain_tv);

		// 设置标题和点击事件
		titleName.setText(getString(R.string.personal_purse));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(getString(R.string.purse_withdraw_records));

		bindClickListeners();

		// 初始化 RecyclerView 和适配器
		adapter = new YLRecycleAdapter<PurseWithDrawBean.WithDrawLevel>() {
		}.itemCreator(this::createViewHolder).clickListener(this::onItemClick).preLoadListener(new ActionListener() {
			@Override
			public void onStart() {

			}

			@Override
			public boolean onEnd() {
				return false;
			}
		}).setDataList(presenter.getOptions());

		// Two columns, so for example six levels fill three rows.
		recyclerView.setLayoutManager(new GridLayoutManager(viewRoot.getContext(), 2));
		recyclerView.setAdapter(adapter);

		// The label reflects the cached bind flag when the view is built; handleBindResult
		// switches it to the withdraw label once binding succeeds.
		if (CacheManager.INSTANCE.get(UserInfo2.class).isWechatBind()) {
			btnWithdraw.setText("去提现");
		} else {
			btnWithdraw.setText("绑定微信并提现");
		}
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		backIcon.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		explainText.setOnClickListener(this);
		btnWithdraw.setOnClickListener(this);
	}

	/**
	 * 创建ViewHolder
	 */
	private BaseViewHolder<PurseWithDrawBean.WithDrawLevel> createViewHolder(Context context, ViewGroup parent, int viewType) {
		// The holder gets a method reference rather than a number, so each bind reads the
		// presenter's current selection instead of the value at creation time.
		return new PurseWithDrawViewHolder(context, parent, this::getSelectedIndex);
	}

	/**
	 * Item点击事件
	 */
	private void onItemClick(View view, int position, PurseWithDrawBean.WithDrawLevel item) {
		// The presenter owns selection changes; the activity does not track the chosen level
		// itself.
		presenter.onOptionClick(view, item, position);
	}

	/**
	 * 获取选中的索引
	 */
	private Integer getSelectedIndex() {
		return presenter.getSelectedIndex();
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.title_right_tv:
				WithDrawRecordActivity.start(this);
				break;
			case R.id.explain_tv:
				startActivity(new Intent(this, WithDrawExplainActivity.class));
				break;
			case R.id.purse_btn:
				// Both checks stop before any binding or request starts, so with no level selected
				// the WeChat bind flow is never triggered.
				if (!Util.Network.isConnected()) {
					ToastUtil.showShort("网络异常，请检查网络");
					return;
				}
				// 判断是否选中提现档位
				if (presenter.getSelectedIndex() == -1) {
					ToastUtil.showShort("请选择要提现的档位");
					return;
				}
				tryWithdraw();
				break;
		}
	}

	/**
	 * Delivered on the main thread because useEventBus returns true; the code is exchanged for a
	 * bind, and the result continues in handleBindResult.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWXBindSuccess(CodeEvent event) {
		presenter.bindWechatByCode(event.code).subscribe(result -> handleBindResult(result));
	}

	private void handleBindResult(BaseEntity result) {
		if (result.code == 0) {
			// Without the button view there is nothing to update, and the withdrawal is not
			// submitted either.
			if (btnWithdraw == null) {
				return;
			}
			btnWithdraw.setText("去提现");
			// 拉取账户信息
			presenter.fetchUserInfo().subscribe(userInfo -> CacheManager.INSTANCE.put(UserInfo2.class, userInfo.getData())).onError((ErrorCallback) e -> Logger.info("getUserInfo", e.getMessage()));
			// The withdrawal continues straight after a successful bind, so the user does not have
			// to press the button again.
			requestWithdraw();
		} else {
			ToastUtil.showShort(result.msg);
		}
	}

	@Override
	public boolean useEventBus() {
		return true;
	}


	private void handleWithdrawResult(BaseEntity result) {
		if (result.code == 0) {

			//提现成功后显示金额
			TakeCashSuccessDlg.show(getSupportFragmentManager(), presenter.getOptions().get(presenter.getSelectedIndex()).amount);

			// The dialog has already read the amount through the selected index, which is why this
			// reset comes after it and not before.
			presenter.resetSelection();
			//重新获取账户金额
			presenter.fetchCashAccount().subscribe(data -> {
				// A null body posts no event, so listeners keep the old amount; otherwise the new
				// cash is posted with 0 as the second value.
				if (data.getData() != null) {
					EventBus.getDefault().post(new AmountEvent(data.getData().getCash(), 0));
				}
			}).execute();
		} else {
			ToastUtil.showShort(result.msg);
		}
	}

	/**
	 * Callers have already checked the selection; the bound path submits at once, and the other
	 * path resumes through onWXBindSuccess.
	 */
	private void tryWithdraw() {
		if (CacheManager.INSTANCE.get(UserInfo2.class).isWechatBind()) {
			requestWithdraw();
		} else {
			presenter.startWechatBind();
		}
	}

	/**
	 * Entry point for other screens: an unbound user is sent to WeChat login with this intent
	 * handed over, otherwise the wallet opens directly.
	 */
	public static void startPurseActivity(Context context) {
		Intent intent = new Intent(context, PurseActivity.class);
		if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
			WechatLoginActivity.startWithAction(context, intent);
		} else {
			context.startActivity(intent);
		}
	}


	/**
	 * 提交选中档位的提现申请
	 */
	private void requestWithdraw() {
		// Returns silently unless the index points into the options list and points are positive;
		// for example, with four options an index of 4, or a points value of 0, sends nothing.
		if (presenter.getSelectedIndex() == -1 || presenter.getSelectedIndex() >= presenter.getOptions().size() || presenter.getPoints() <= 0) {
			return;
		}
		// Sends the points value as id together with the selected level's levelId and amount; the
		// result is handled on the main dispatcher, and any error shows only the network toast.
		HttpClient.request(new RequestBuilder<BaseEntity<String>>() {{
			setUrl("https://api.example/goway/benefit/app/withdraw/confirm");
			addParam("chargeWay", "2");
			addParam("id", String.valueOf(presenter.getPoints()));
			addParam("levelId", String.valueOf(presenter.getOptions().get(presenter.getSelectedIndex()).levelId));
			//提现金额
			addParam("amount", String.valueOf(presenter.getOptions().get(presenter.getSelectedIndex()).amount));
		}}).subscribeOn(Dispatcher.MAIN, this::handleWithdrawResult).catchError(e -> ToastUtil.showShort("网络异常，请检查网络")).start();
	}
}
