/*
 * Cash-task screen: shows an animated cash balance with withdraw tips, a list of level tasks, and
 * a button that opens the purse or WeChat login. The presenter supplies the level list and balance
 * data and makes every network call; the fragment renders results and forwards clicks to it.
 * Event-bus subscriptions on the main thread trigger reloads, and a code event binds WeChat and
 * then re-caches the user. The cached UserInfo2 bound state decides both the balance text and
 * where the button leads.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdManagerProxy;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.zenrinex.bean.LevelListBean;
import com.zenvorio.qingcheng.personal.purse.PurseActivity;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ad.core.AdHelper;
import app.data.UserInfo2;
import app.zenrinex.ZenriNexPresenter;
import app.page.event.AmountEvent;
import app.page.event.CodeEvent;
import app.page.event.LoginEvent;
import app.page.event.RefreshEvent;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.net.ErrorCallback;

public class ZenriNexFragment extends YLBaseFragment<ZenriNexPresenter> {

    public RecyclerView recyclerView;
    public YLRecycleAdapter<LevelListBean> adapter;
    public View loadingView;
    public FrameLayout overlay;
    public ImageView bgImage;
    public DefaultPageView defaultPageView;

    private TextView cashNumText;
    private TextView balanceTipsText;
    private TextView dayTipsText;
    private TextView takeCashButton;
    /**
     * Created lazily by getAdManager and null until it is first requested.
     */
    private AdManager adManager;
    /**
     * Static entry point used by the take-cash click listener; it only delegates to openPurse.
     */
    public static void clickTakeCash(ZenriNexFragment fragment) {
        fragment.openPurse();
    }

    /**
     * Retry handler for the default page: it switches the page to loading before asking the
     * presenter to reload, so progress shows while the request runs.
     */
    private void onRefresh(View v) {
        defaultPageView.setPageStatus(DefaultPageView.PAGE_STATUS_LOADING);
        presenter.refresh();
    }

    /**
     * Forwards the tapped row's view and bean to the presenter, which handles the level's button.
     */
    private void onLevelClick(View v, int pos, LevelListBean bean) {
        presenter.onLevelButtonClick(v, bean);
    }

    public AdManager getAdManager() {
        // Built on the first call with this fragment and code 202, then reused.
        if (adManager == null) {
            adManager = AdManagerProxy.forFragment(this, 202);
        }
        return adManager;
    }

    /**
     * A null bean leaves the header unchanged. Otherwise the balance counts up, and the tips
     * depend on whether the cached user is bound.
     */
    public void showBalance(PurseWithDrawBean.WithDrawInfo bean) {
        if (bean == null) return;
        animateCashNum(bean.amount);
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            // While the amount is below the minimum withdraw level, the tip shows what is still
            // missing; at or above it, the tip turns red and shows the minimum itself.
            if (bean.minWaitLevelAmount - bean.amount > 0) {
                // Multiplication binds first, so only the parsed amount is scaled by 1000 before
                // the subtraction. For example, a minimum of 5000 and an amount whose formatted
                // text parses to 2.5 give 5000 - 2500 = 2500, truncated to int.
                int differenceVal = (int) (bean.minWaitLevelAmount - Double.parseDouble(Util.Format.format(bean.amount)) * 1000);
                balanceTipsText.setTextColor(getResources().getColor(R.color.color_222222));
                // Html.fromHtml lets markup in the string resource style the inserted number.
                balanceTipsText.setText(Html.fromHtml(getResources().getString(R.string.cash_fragment_balance_tips, Util.Format.format(differenceVal))));
            } else {
                balanceTipsText.setTextColor(getResources().getColor(R.color.color_EB5050));
                balanceTipsText.setText(Html.fromHtml(getResources().getString(R.string.cash_fragment_balance_tips1, Util.Format.format(bean.minWaitLevelAmount))));
            }
            // The day tip shows only when endOn is non-empty, with endOn parsed to an int for the
            // string; otherwise it is hidden.
            if (!TextUtils.isEmpty(bean.endOn)) {
                dayTipsText.setText(getResources().getString(R.string.cash_fragment_day_tips, Util.Parse.toInt(bean.endOn)));
                dayTipsText.setVisibility(View.VISIBLE);
            } else {
                dayTipsText.setVisibility(View.GONE);
            }
            takeCashButton.setText("去提现");
        } else {
            // Unbound users get a login prompt instead of tips, and the button text matches
            // openPurse, which sends them to login.
            balanceTipsText.setTextColor(getResources().getColor(R.color.color_EB5050));
            balanceTipsText.setText("登录领取现金红包");
            dayTipsText.setVisibility(View.GONE);
            takeCashButton.setText("去登录");

            // The background image is replaced only when the presenter returns a non-empty url
            // from memory.
            String url = presenter.readMemoryBenefitText();
            if (!TextUtils.isEmpty(url))
                ImageLoader.loadImage(bgImage, url);
        }
    }

    /**
     * Counts the displayed cash from 0 up to val over one second. Every frame goes through
     * onCountUpdate, so the final text is the formatted val.
     */
    public void animateCashNum(int val) {
        ValueAnimator cashNumAnimator = ValueAnimator.ofInt(0, val);
        cashNumAnimator.setDuration(1000);
        cashNumAnimator.addUpdateListener(this::onCountUpdate);
        cashNumAnimator.start();
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here; the lint warning for that is suppressed.
        return inflater.inflate(R.layout.fragment_cash_task, null);
    }

    @Override
    public void initView(View root) {
        balanceTipsText = root.findViewById(R.id.tv_cash_balance_tips);
        cashNumText = root.findViewById(R.id.tv_cash_num);
        dayTipsText = root.findViewById(R.id.tv_day_tips);
        recyclerView = root.findViewById(R.id.recyclerview);
        loadingView = root.findViewById(R.id.loading_view);
        defaultPageView = root.findViewById(R.id.view_default);
        takeCashButton = root.findViewById(R.id.tv_goto_takeCash);
        bgImage = root.findViewById(R.id.view_cash_fragment_bg);

        // Take-cash taps go through clickTakeCash to openPurse.
        takeCashButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                clickTakeCash(ZenriNexFragment.this);
            }
        });

        defaultPageView.setOnRefreshClick(this::onRefresh);

        // Adding the overlay requires the inflated root to be a ViewGroup. Adding it last stacks
        // it above every other child, and it stays hidden until something shows it.
        overlay = AdHelper.createFrameLayoutFor(root.getContext());
        overlay.setVisibility(View.GONE);
        ((ViewGroup) root).addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The adapter is instantiated as an anonymous subclass. It builds a ZenriNexViewHolder per
        // row, sends row taps to onLevelClick and takes its rows from the presenter's level list.
        adapter = new YLRecycleAdapter<LevelListBean>() {
        }
                .itemCreator((context, parent, viewType) -> new ZenriNexViewHolder(context, parent))
                .clickListener(this::onLevelClick)
                .setDataList(presenter.getLevelList());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The loading indicator is shown at start only for bound users; unbound users get the
        // login prompt from showBalance instead.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            loadingView.setVisibility(View.VISIBLE);//显示 加载中
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * A refresh event reloads only the benefit data, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBenefitInfo(RefreshEvent refreshEvent) {
        presenter.loadBenefits();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled by show/hide is not recreated, so becoming visible again is where the
        // page reloads.
        if (!hidden) {
            presenter.refresh();
        }
    }

    /**
     * After login the whole page reloads, because both the tips and the button depend on bound
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent loginEvent) {
        presenter.refresh();
    }

    /**
     * An amount change reloads only the cash tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAccount(AmountEvent account) {
        presenter.loadCashTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXBindSuccess(CodeEvent event) {
        // The WeChat code carried by the event is sent for binding, and the result goes to
        // handleBindResult.
        presenter.bindWechatByCode(event.code)
                .then(this::handleBindResult);
    }

    private void handleBindResult(BaseEntity entity) {
        // Code 0 means the bind succeeded, and the fetched user replaces the cached UserInfo2 so
        // later isBound checks see the binding; any other code only toasts entity.msg.
        if (entity.code == 0) {
            // 同步远程服务器的用户绑定信息
            presenter.fetchUserInfo().then((userEntity -> {
                        CacheManager.INSTANCE.put(UserInfo2.class, userEntity.getData());
                    }))
                    .onError((ErrorCallback) (ex) -> {
                        // A failed user-info fetch is only logged, and the cached user stays as it
                        // was.
                        Logger.info("getUserInfo", ex.getMessage());
                    });
        } else {
            ToastUtil.showShort(entity.msg);
        }

    }

    private void openPurse() {
        // Without a network the method stops here with a toast, before bound state is consulted.
        if (!Util.Network.isNetworkAvailable()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }

        UserInfo2 userInfo = CacheManager.INSTANCE.get(UserInfo2.class);
        // Unbound users go to WeChat login; bound users go to the purse.
        if (!userInfo.isBound()) {
            WechatLoginActivity.start(getActivity());
        } else {
            PurseActivity.startPurseActivity(getContext());
        }
    }

    private void onCountUpdate(ValueAnimator animation) {
        // The animator was built with ofInt, so the animated value is an Integer.
        int val = (int) animation.getAnimatedValue();
        cashNumText.setText(Util.Format.format(val));
    }
}
