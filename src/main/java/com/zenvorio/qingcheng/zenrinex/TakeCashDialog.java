/*
 * Withdrawal dialog: it loads the withdraw configuration from the server, lists its levels in a
 * two-column grid, preselects a usable level and lets the user submit a withdrawal. It returns the
 * withdrawn level amount as its Integer result, or 0 on close. initView wires the views and the
 * adapter over the shared levelList and then calls requestConfig; the response flows through
 * onConfigLoaded, refreshConfigView and updateButtonState, which fill levelList and pick
 * selectedPos. Submitting goes through tryWithdraw, which either withdraws directly or starts
 * WeChat binding; the bind code comes back as a CodeEvent, and once binding succeeds doWithdraw
 * runs. selectedPos is shared by the list rows, the button state and the confirm request.
 */
package com.zenvorio.qingcheng.zenrinex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.BaseEntity;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawBean;
import com.zenvorio.qingcheng.personal.purse.PurseWithDrawViewHolder;
import com.zenvorio.qingcheng.personal.purse.WithDrawExplainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.util.ToastUtil;
import app.ui.recycle.ActionListener;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserInfo2;
import app.benefit.api.WechatBindApi;
import app.page.event.CodeEvent;
import app.personal.UserInfoSource;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import coroutine.task.flow.net.ErrorCallback;
import coroutine.task.flow.net.HttpClient;
import core.coroutine.task.flow.net.RequestBuilder;

public class TakeCashDialog extends BaseDialogFragment<Integer> implements UserInfoSource, WechatBindApi {

    // 视图相关
    private TextView diffText;
    private TextView cashNumText;
    private LinearLayout cashNumTipsLayout;
    private TextView submitBtn;
    private TextView dayTipsText;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    // 数据相关
    private PurseWithDrawBean.WithDrawInfo withDrawConfig;

    /**
     * Backing list handed to the adapter in initView. It is refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<PurseWithDrawBean.WithDrawLevel> levelList = new ArrayList<>();
    public YLRecycleAdapter<PurseWithDrawBean.WithDrawLevel> adapter;
    /**
     * Index into levelList of the chosen level. It starts at 0 and is checked against
     * levelList.size() only in doWithdraw, so with an empty list (before the config arrives) a
     * withdraw stops there.
     */
    private int selectedPos = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXBindSuccess(CodeEvent codeEvent){
        // Exchanges the code carried by the event for a server-side binding; the outcome is
        // handled by onWxBindResult.
        bindWechatByCode(codeEvent.code).onResult(baseEntity -> onWxBindResult(baseEntity));
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true lets the dialog receive CodeEvent through onWXBindSuccess.
        return true;
    }

    private void tryWithdraw(){
        // Network state is checked first, so neither binding nor withdrawing starts while offline.
        if(!Util.Network.isConnected()) {
            ToastUtil.showShort("网络异常，请检查网络");
            return;
        }
        // Bind state is read from the cached UserInfo2. An unbound user is sent to WeChat binding,
        // and the withdrawal resumes later from onWxBindResult.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isWechatBind()) {
            doWithdraw();
        } else {
            startWechatBind();
        }
    }

    private BaseViewHolder<PurseWithDrawBean.WithDrawLevel> createViewHolder(Context context, ViewGroup parent, int position) {
        // Each row gets a supplier of selectedPos rather than a copied value, so a
        // notifyDataSetChange redraw shows the current selection.
        return new PurseWithDrawViewHolder(context, parent, ()->provideSelectedPos());
    }

    private void onItemClick(View view, int position, PurseWithDrawBean.WithDrawLevel bean) {
        selectLevel(bean, position);
    }

    private Integer provideSelectedPos() {
        return selectedPos;
    }

    private void onWxBindResult(BaseEntity entity){
        if (entity.code == 0) {
            // The user info reload is asynchronous and only refreshes the cache; doWithdraw below
            // runs at once without waiting for it.
            loadUserInfo()
                    .onResult(userInfo -> CacheManager.INSTANCE.put(UserInfo2.class, userInfo.getData()))
                    .onFailure((ErrorCallback) err -> Logger.info("getUserInfo", err.getMessage()));
            doWithdraw();
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }

    private void onConfigLoaded(PurseWithDrawBean bean){
        // Loading is hidden on both outcomes. With null data the grid stays empty and the button
        // keeps its initial state.
        loadingView.setVisibility(View.GONE);
        if (bean.getData() != null) {
            withDrawConfig = bean.getData();
            refreshConfigView();
        }
    }

    private void onConfigError(RequestException err){
        loadingView.setVisibility(View.GONE);
    }

    private void onConfirmResult(BaseEntity entity){
        if (entity.code == 0) {
            // The result handed back is the amount of the submitted level, whereas closing the
            // dialog hands back 0.
            dismissWithData(levelList.get(selectedPos).amount);
        } else {
            ToastUtil.showShort(entity.msg);
        }
    }

    /**
     * 选中档位并刷新列表和按钮状态
     */
    private void selectLevel(PurseWithDrawBean.WithDrawLevel item, int position) {
        selectedPos = position;
        // All rows are redrawn so the previously selected one loses its highlight. Submit is then
        // enabled only for status 1, and any other status greys it out and disables it.
        if(adapter != null) {
            adapter.notifyDataSetChange();
        }
        if(item.status == 1) {//可提现
            submitBtn.setTextColor(getResources().getColor(R.color.white));
            submitBtn.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r22);
            submitBtn.setEnabled(true);
        }else{
            submitBtn.setTextColor(getResources().getColor(R.color.color_7fffffff));
            submitBtn.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
            submitBtn.setEnabled(false);
        }
    }

    private void refreshConfigView(){
        if(withDrawConfig == null) return;
        // The list is replaced only when the config has levels. Otherwise the previous contents
        // stay, the tips row is hidden and updateButtonState is not called.
        if(withDrawConfig.levelList != null && !withDrawConfig.levelList.isEmpty()){
            levelList.clear();
            levelList.addAll(withDrawConfig.levelList);
            adapter.notifyDataSetChange();
            cashNumTipsLayout.setVisibility(View.VISIBLE);
            updateButtonState();
        }else{
            cashNumTipsLayout.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(withDrawConfig.endOn)){
            // Remaining days until endOn fill the day tip. A missing endOn hides the tip but keeps
            // its space, since INVISIBLE is used rather than GONE.
            int day = Util.Time.daysLeft(withDrawConfig.endOn);
            dayTipsText.setText(getContext().getString(R.string.purse_day,day));
            dayTipsText.setVisibility(View.VISIBLE);
        }else{
            dayTipsText.setVisibility(View.INVISIBLE);
        }
        // The balance is shown on every config load, with or without levels.
        cashNumText.setText(Util.Money.format(withDrawConfig.amount));
    }

    // 网络请求
    private void requestConfig() {
        // The request is built with an anonymous RequestBuilder subclass whose initializer block
        // sets the URL and parameters. Success is delivered on the main thread because its handler
        // updates views.
        HttpClient.request(new RequestBuilder<PurseWithDrawBean>() {{
            setUrl("https://service.example/svc/benefit/app/withdraw/getCfg");
            addParam("reqType", "1");
        }}).onSuccess(Dispatcher.MAIN, bean -> onConfigLoaded(bean)).onError(err -> onConfigError(err)).execute();
    }

    // 提交提现
    private void doWithdraw() {
        // Stops when there is no config yet or when the index is beyond the list, for example
        // before the config has loaded.
        if(withDrawConfig == null || selectedPos >= levelList.size()) return;
        // The balance must cover the level amount; otherwise a toast shows the shortfall. For
        // example, a level amount of 10 against a balance of 7 gives a difference of 3, formatted
        // by Util.Money.format.
        if(withDrawConfig.amount < levelList.get(selectedPos).amount){
            ToastUtil.showShort("还差" + Util.Money.format(levelList.get(selectedPos).amount - withDrawConfig.amount) + "元才可提现");
            return;
        }
        // Sends the config id together with the selected level's levelId and amount. On success
        // onConfirmResult decides whether to dismiss; on error the message is toasted and the
        // dialog stays open.
        HttpClient.request(new RequestBuilder<BaseEntity<String>>() {{
            setUrl("https://service.example/svc/benefit/app/withdraw/confirm");
            addParam("chargeWay", "2");
            addParam("id", String.valueOf(withDrawConfig.id));
            addParam("levelId",String.valueOf(levelList.get(selectedPos).levelId));//提现档位id
            addParam("amount",String.valueOf(levelList.get(selectedPos).amount));
        }}).onSuccess(Dispatcher.MAIN, entity -> onConfirmResult(entity)).onError(err -> ToastUtil.showShort(err.getMessage())).execute();
    }

    @Override
    public int getWidth() {
        // Dialog width is the screen width minus 64 dp.
        return Util.Screen.getScreenWidth() - Util.Screen.dp2px(64.0F);
    }

    public void updateButtonState(){
        // Called from refreshConfigView only after levelList has been filled from a non-empty
        // config list, so withDrawConfig and its list are non-null here.
        if(withDrawConfig.levelList.size() == 0){
            return;
        }
        PurseWithDrawBean.WithDrawLevel currentLevel = null;
        int pos = 0;
        // Picks the first level whose status is neither 2 nor 4 and whose leftTimes is above 0.
        // For levels with status 2, then status 1 with leftTimes 0, then status 1 with leftTimes
        // 3, pos becomes 2.
        for(int i = 0; i < withDrawConfig.levelList.size(); i++){
            PurseWithDrawBean.WithDrawLevel data = withDrawConfig.levelList.get(i);
            if(data.status != 2 && data.status != 4 && data.leftTimes > 0){
                currentLevel = data;
                pos = i;
                break;
            }
        }
        if(currentLevel != null){
            // The chosen level becomes the selection, and the grid is redrawn to show it.
            selectedPos = pos;
            adapter.notifyDataSetChange();
            int targetAmount = currentLevel.amount;
            if(withDrawConfig.amount < targetAmount){
                // The shortfall is built by formatting the balance, parsing that text back to a
                // double, multiplying by 1000, subtracting the result from the level amount and
                // truncating to long. It is then formatted again for the tip.
                long diff = (long)(targetAmount - (Double.parseDouble(Util.Money.format(withDrawConfig.amount)) * 1000.0));
                diffText.setText(Html.fromHtml(getResources().getString(R.string.cash_fragment_balance_tips2,Util.Money.format(diff),Util.Money.format(currentLevel.amount))));
                submitBtn.setTextColor(submitBtn.getResources().getColor(R.color.color_7fffffff));
                submitBtn.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
                submitBtn.setEnabled(false);
            }else{
                diffText.setText(Html.fromHtml(getResources().getString(R.string.cash_fragment_balance_tips1,Util.Money.format(currentLevel.amount))));
                submitBtn.setText(getContext().getResources().getString(R.string.purse_withdraw));
                submitBtn.setTextColor(submitBtn.getResources().getColor(R.color.white));
                submitBtn.setBackgroundResource(R.drawable.shape_eb5050_d2070e_r22);
                submitBtn.setEnabled(true);
            }
        }else{
            // With no usable level, the tip shows a zero amount and the button stays disabled.
            diffText.setText(Html.fromHtml(getResources().getString(R.string.cash_fragment_balance_tips1,Util.Money.format(0L))));
            submitBtn.setText(getContext().getResources().getString(R.string.purse_withdraw));
            submitBtn.setTextColor(submitBtn.getResources().getColor(R.color.color_7fffffff));
            submitBtn.setBackgroundResource(R.drawable.shape_f28888_df4449_r22);
            submitBtn.setEnabled(false);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_take_cash, null);
    }

    @Override
    public void initView(View rootView) {
        cashNumText = rootView.findViewById(R.id.tv_cash_num);
        diffText = rootView.findViewById(R.id.tv_num_diff);
        submitBtn = rootView.findViewById(R.id.tv_btn);
        dayTipsText = rootView.findViewById(R.id.tv_day_tips);
        recyclerView = rootView.findViewById(R.id.take_cash_recyclerview);
        cashNumTipsLayout = rootView.findViewById(R.id.ll_cash_num_tips);
        loadingView = rootView.findViewById(R.id.loading);
        // The loading view stays up until requestConfig reports success or error.
        loadingView.setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.iv_close_dialog).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Closing returns 0 as the dialog result.
                dismissWithData(0);
            }
        });


        // The label reflects the cached bind state only when the view is built; tryWithdraw reads
        // that state again on each tap.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isWechatBind()) {
            submitBtn.setText("立即提现");
        } else {
            submitBtn.setText("绑定微信并提现");
        }

        submitBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                tryWithdraw();
            }
        });

        rootView.findViewById(R.id.tv_desc).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                startActivity(new Intent(getContext(), WithDrawExplainActivity.class));
            }
        });

        // The adapter is an anonymous subclass over the shared levelList, and row clicks go
        // through onItemClick to selectLevel.
        adapter = new YLRecycleAdapter<PurseWithDrawBean.WithDrawLevel>() {
        }
                .itemCreator((context, parent, viewType) -> createViewHolder(context, parent, viewType))
                .clickListener((v, position, data) -> onItemClick(v, position, data))
                .preLoadListener(new ActionListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public boolean onEnd() {
                        return false;
                    }
                })
                .setDataList(levelList);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        // The config request starts only after the adapter is attached, so the later
        // notifyDataSetChange calls reach it.
        requestConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static TakeCashDialog newInstance(FragmentManager fm) {
        // Shows the dialog immediately and returns it, with no arguments set.
        TakeCashDialog fragment = new TakeCashDialog();
        fragment.showDialog(fm);
        return fragment;
    }
}
