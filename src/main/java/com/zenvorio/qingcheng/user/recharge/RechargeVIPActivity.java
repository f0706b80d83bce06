/*
 * Runs the VIP purchase screen. It shows the cached user's profile and VIP status, a horizontal
 * list of VIP levels, a pay-method choice, and a buy button guarded by network, product-data and
 * agreement checks. RechargePresenter holds the product list, the selected item and the pay type
 * (1 for WeChat, 2 for Alipay); click handlers write into it, and the buy button reads it back to
 * call pay. The static start methods send users whose cached UserInfo2 is not bound through
 * WechatLoginActivity first. A PayMarker event from EventBus leads to a success toast and a
 * user-info reload.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.viewholder.VIPItemViewHolderV2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.lib.cache.CacheManager;
import app.core.ChannelUtil;
import app.pay.PayMarker;
import login.LoginLauncher;
import app.recharge.ui.RechargePresenter;
import app.model.product.ProductItem;
import app.ui.widget.PrivacyLinkSpan;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.data.UserInfo2;
import com.gyf.immersionbar.ImmersionBar;

public class RechargeVIPActivity extends YLBaseActivity<RechargePresenter> {


    public TextView vipStateText;
    public CheckBox agreementCheck;
    public TextView agreementText;

    public TextView buyButton;

    public ImageView topBgImage;

    public TextView vipDesText;
    public CheckBox alipayCheck;
    public FrameLayout wxLayout;
    public CheckBox wxCheck;

    public RecyclerView levelRecycler;
    /**
     * Created in initView over presenter.getItems(), with VIPItemViewHolderV2 holders.
     */
    public YLRecycleAdapter<ProductItem> levelAdapter;

    public ImageView vipSignImage;

    /**
     * Created in initView; onLoginResult runs its callback when the launched activity returns.
     */
    public LoginLauncher resultLauncher;

    /**
     * The result code and data are not inspected, so any return from the launched activity runs
     * the stored callback, if one was set.
     */
    private void onLoginResult(ActivityResult result) {
        if (resultLauncher.getCallback() != null) {
            resultLauncher.getCallback().call();
        }
    }

    private void onAlipayClick(View view) {
        alipayCheck.setChecked(true);
        wxCheck.setChecked(false);
        presenter.setPayType(2);
    }

    /**
     * Same guard as the fragment: a selected product with recharge type 1 rejects WeChat. In that
     * case the method returns before presenter.setPayType, so the stored pay type is left as it
     * was.
     */
    private void onWechatClick(View view) {
        if (presenter.getSelectedItem() != null && presenter.getSelectedItem().getRechargeType() == 1) {
            ToastUtil.showShort("连续包月暂不支持微信支付");
            wxCheck.setChecked(false);
            alipayCheck.setChecked(true);
            return;
        }
        alipayCheck.setChecked(false);
        wxCheck.setChecked(true);
        presenter.setPayType(1);

    }

    /**
     * Only the selection index is stored here. The buy button later reads
     * presenter.getSelectedItem(), and onWechatClick checks that item's recharge type.
     */
    private void onLevelClick(View view, int pos, ProductItem item) {
        presenter.selectItem(pos);
    }

    private BaseViewHolder<ProductItem> createVipLevelHolder(Context context, ViewGroup parent, int viewType) {
        // The holder receives isFewLevels as a method reference, so each evaluation sees the list
        // size at that moment, not at holder creation.
        return new VIPItemViewHolderV2(getContext(), parent, this::isFewLevels);
    }

    /**
     * Three levels give true and four give false; an empty list also gives true.
     */
    private Boolean isFewLevels() {
        return presenter.getItems().size() <= 3;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RechargeVIPActivity.class);
        // Unbound users are routed through WechatLoginActivity with this intent instead of opening
        // the screen directly.
        if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            WechatLoginActivity.startWithAction(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startForRecharge(Context context, int fromHash, boolean closeWhenSuccess) {
        Intent intent = new Intent(context, RechargeVIPActivity.class);
        intent.putExtra("from_hash", fromHash);
        intent.putExtra("closeWhenSuccess", closeWhenSuccess);
        if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            // The lambda reads the cache each time it is invoked, not when startForRecharge runs.
            // It returns true while the cached user is unbound, or bound without VIP.
            WechatLoginActivity.startWithActionAndCondition(context, intent, () -> {
                CacheManager cacheManager = CacheManager.INSTANCE;
                return !cacheManager.get(UserInfo2.class).isBound() || !cacheManager.get(UserInfo2.class).isVip();
            });
        } else {
            context.startActivity(intent);
        }
    }

    public void onRechargeSuccess() {
        ToastUtil.showShort("会员开通成功");
        // Called from the PayMarker subscriber; the presenter reload follows the toast.
        presenter.reloadUserInfo();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater) {
        // Makes the status bar transparent with light icons, and the navigation bar white with
        // dark icons, before inflating the layout.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarDarkIcon(true).hideBar(BarHide.FLAG_SHOW_BAR).navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_recharge_vip, null);
    }

    @Override
    public void initView(View contentView) {
        resultLauncher = new LoginLauncher(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult));

        ImageView userPicView = contentView.findViewById(R.id.iv_user_pic);
        TextView userNameText = contentView.findViewById(R.id.tv_user_name);
        vipStateText = contentView.findViewById(R.id.tv_vip_state);
        agreementCheck = contentView.findViewById(R.id.cb_check);
        agreementText = contentView.findViewById(R.id.tv_agreement);
        buyButton = contentView.findViewById(R.id.tv_btn);
        topBgImage = contentView.findViewById(R.id.iv_top_bg);
        vipDesText = contentView.findViewById(R.id.tv_vip_des);
        wxLayout = contentView.findViewById(R.id.fl_wx);
        alipayCheck = contentView.findViewById(R.id.cb_alipay);
        wxCheck = contentView.findViewById(R.id.cb_wx);
        vipSignImage = contentView.findViewById(R.id.iv_user_vip_sign);
        levelRecycler = contentView.findViewById(R.id.recyclerview_vip_level);

        contentView.findViewById(R.id.recharge_iv_back).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });

        contentView.findViewById(R.id.tv_recharge_record).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RechargeRecordActivity.start(RechargeVIPActivity.this);
            }
        });

        // The agreement is pre-checked except on the OPPO and vivo store channels
        boolean isOppoOrVivo = "oppostore".equals(ChannelUtil.getChannelId()) || "vivostore".equals(ChannelUtil.getChannelId());
        agreementCheck.setChecked(!isOppoOrVivo);
        // The default pay method depends on whether WeChat is installed: installed gives the
        // WeChat checkbox and type 1, otherwise Alipay and type 2.
        if (Util.Wechat.isInstalled()) {
            wxCheck.setChecked(true);
            presenter.setPayType(1);
        } else {
            alipayCheck.setChecked(true);
            presenter.setPayType(2);
        }

        UserInfo2 userInfo2 = CacheManager.INSTANCE.get(UserInfo2.class);
        // Bound users see their nickname, while unbound users see a string resource filled with
        // their numeric user id.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            userNameText.setText(userInfo2.getNickName());
        } else {
            userNameText.setText(getResources().getString(R.string.str_user_name_un_login, String.valueOf(userInfo2.getUserId())));
        }
        ImageLoader.loadRoundedWithBorder(userPicView, userInfo2.getImage(), 2, getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);
        // The checks run in order, and each failure returns early: first the network, then product
        // data (a null goods bean calls presenter.onStart() instead of paying), then the
        // agreement. Finally a selection must exist; with nothing selected, the click does
        // nothing.
        buyButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!Util.Network.isAvailable()) {
                    ToastUtil.showShort("网络异常，请检查网络");
                    return;
                }
                if (presenter.getGoodsBean() == null) {
                    presenter.onStart();
                    return;
                }
                if (agreementCheck != null && !agreementCheck.isChecked()) {
                    ToastUtil.showShort("请先同意下方协议");
                    return;
                }

                if (presenter.getSelectedItem() != null) {
                    presenter.pay(presenter.getPayType(), presenter.getSelectedItem(), true);
                }
            }
        });

        alipayCheck.setOnClickListener(this::onAlipayClick);
        wxCheck.setOnClickListener(this::onWechatClick);


        // The anonymous subclass adds nothing; the item creator set below supplies
        // VIPItemViewHolderV2 holders.
        levelAdapter = new YLRecycleAdapter<ProductItem>() {

        }.clickListener(this::onLevelClick).setDataList(presenter.getItems());

        levelRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        levelAdapter.itemCreator(this::createVipLevelHolder);

        levelRecycler.setAdapter(levelAdapter);
        // Both run last, after every view field they use has been assigned.
        setAgreementText();
        refreshVipState();
    }

    public void setAgreementText() {
        // Spans are placed by character index. 《 at index 7 through 》 at 14 (end 15, exclusive)
        // marks the first agreement title. Index 16 to the end marks the second, skipping 和 at 15.
        // Editing this text means recomputing these bounds.
        SpannableString agreementText = new SpannableString("我已阅读并同意《会员服务协议》和《自动续费服务规则》");
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, used for the colour spans; 33 is
        // SPAN_EXCLUSIVE_EXCLUSIVE, used for the click spans below.
        agreementText.setSpan(new ForegroundColorSpan(0xFFD9B07D), 7, 15, 17);
        agreementText.setSpan(new ForegroundColorSpan(0xFFD9B07D), 16, agreementText.length(), 17);
        agreementText.setSpan(new PrivacyLinkSpan(8, false, this), 7, 15, 33);
        agreementText.setSpan(new PrivacyLinkSpan(9, false, this), 16, agreementText.length(), 33);
        this.agreementText.setHighlightColor(Color.TRANSPARENT);
        this.agreementText.setText(agreementText);
        // LinkMovementMethod makes the click spans respond to taps, and the transparent highlight
        // colour set above hides the press tint.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads the cached UserInfo2 on every call, so it reflects whatever was last stored there. VIP
     * users see their end date and a renew label; others see a not-opened label and the off-state
     * artwork.
     */
    public void refreshVipState() {
        UserInfo2 userInfo2 = CacheManager.INSTANCE.get(UserInfo2.class);
        if (userInfo2.isVip()) {
            vipStateText.setText(getResources().getString(R.string.str_recharge_vip_date, Util.Time.formatDate(userInfo2.getVipEndTime())));
            buyButton.setText("立即续费");
            topBgImage.setImageResource(R.mipmap.icon_recharge_vip_on_top);
            vipSignImage.setVisibility(View.VISIBLE);
        } else {
            vipStateText.setText("暂未开通");
            buyButton.setText("立即开通");
            topBgImage.setImageResource(R.mipmap.icon_recharge_vip_off_top);
            vipSignImage.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatRechargeEvent(PayMarker event) {
        onRechargeSuccess();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
