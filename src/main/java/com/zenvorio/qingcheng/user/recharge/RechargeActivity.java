/*
 * Runs a recharge screen with up to two pager pages, a VIP membership page and a coin top-up page,
 * each a RechargePageFragment built in initView and shown through initTabs with a tab indicator.
 * Each fragment reports the chosen product and pay type back through listeners into the
 * selected-item and pay-type fields. The pay button reads those fields for the page in currentPage
 * and hands them to the presenter. Goods come in through onGoodsLoaded, and event-bus events
 * refresh the header or report a finished payment. initView must fill titles and fragments before
 * initTabs builds the adapter and navigator from them.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.LoadingDialog;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsBean;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

import com.gyf.immersionbar.ImmersionBar;
import app.data.UserInfo2;
import app.config.bean.CoinCfgBean;
import app.config.bean.VipCfgBean;
import app.core.ChannelUtil;
import app.core.GlobalState;
import app.page.event.SyncEvent;
import app.pay.PayMarker;
import login.LoginLauncher;
import app.recharge.ui.RechargePresenter2;
import app.model.product.ProductItem;
import app.ui.widget.PrivacyLinkSpan;
import app.ui.widget.ScaleItemView;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import app.ui.recycle.event.ThrottledClickListener;
import app.lib.cache.CacheManager;
import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RechargeActivity extends YLBaseActivity<RechargePresenter2> {
    public TextView payButton;
    private LinearLayout vipContainer;
    private TextView vipStateView;
    private ImageView vipSign;

    /**
     * Tab labels, kept parallel to fragments: entry i names the page at pager position i.
     */
    public List<String> titles = new ArrayList<>();
    private final List<RechargePageFragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private AutoHeightViewPager viewPager;

    // 协议
    private CheckBox agreementCheck;
    public TextView agreementView;
    // 背景
    private ImageView topBg;
    // VIP充值
    private RechargePageFragment vipFragment;
    // 阅币充值
    private RechargePageFragment coinFragment;

    // 选中项
    private ProductItem selectedVipItem;
    private ProductItem selectedCoinItem;

    /**
     * Pay types stay at 1 until a page's pay-type listener reports a change.
     */
    private int vipPayType = 1;
    private int coinPayType = 1;

    /**
     * The code treats 0 as the VIP page and any other value as the coin page; it stays 1 unless
     * initView adds the VIP page.
     */
    public int currentPage = 1;
    public LoginLauncher launcher;
    private LoadingDialog loadingDialog;

    /** Closes the loading dialog while one shows. */
    public void dismissLoading() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss does not throw if the activity state is already saved, and
            // clearing the field makes later calls do nothing.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Builds the tab strip from titles, binds the pager to fragments, and keeps the indicator,
     * currentPage and header in step with page changes.
     */
    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The indicator asks for one title view per entry in titles, so the tab count
                // matches the pager's page count.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleItemView scaleItemView = new ScaleItemView(context, 0.9f);

                scaleItemView.setNormalColor(getResources().getColor(R.color.color_999999));
                scaleItemView.setSelectedColor(getResources().getColor(R.color.color_222222));
                scaleItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int padding = UIUtil.dip2px(context, 16);
                scaleItemView.setPadding(padding, 0, padding, 0);
                scaleItemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                scaleItemView.setGravity(Gravity.CENTER);
                scaleItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPage(index, v);
                    }
                });
                scaleItemView.setText(titles.get(index));
                // A throttled click jumps straight to the tab's page with no smooth scroll
                // (false).
                scaleItemView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        viewPager.setCurrentItem(index,false);
                    }
                });
                return scaleItemView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index,false);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        try {
                            // 通过反射读取指示器的绘制区域和画笔
                            java.lang.reflect.Field rectField = LinePagerIndicator.class.getDeclaredField("e");
                            rectField.setAccessible(true);
                            java.lang.reflect.Field paintField = LinePagerIndicator.class.getDeclaredField("y1");
                            paintField.setAccessible(true);

                            RectF rectf = (RectF) rectField.get(this);
                            Paint paint = (Paint) paintField.get(this);
                            // 设置渐变颜色
                            if (rectf != null && paint != null) {
                                // Both ends take the same theme colour, so the gradient paints one
                                // flat colour across the indicator rect.
                                int startColor =  ContextCompat.getColor(context, R.color.color_theme);
                                int endColor = ContextCompat.getColor(context, R.color.color_theme); // 结束颜色

                                Shader shader = new LinearGradient(
                                        rectf.left, rectf.top,
                                        rectf.right, rectf.bottom,
                                        new int[]{startColor, endColor},
                                        null,
                                        Shader.TileMode.CLAMP
                                );
                                paint.setShader(shader);

                                canvas.drawRoundRect(rectf, getRoundRadius(), getRoundRadius(), paint);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            // If the lookup fails, the stack trace is printed and drawing falls
                            // through to the stock onDraw below.
                            e.printStackTrace();
                        }
                        super.onDraw(canvas);
                    }
                };
                indicator.setMode(2);
                indicator.setYOffset(0);
                indicator.setLineWidth(Util.Screen.dp2px(16));
                indicator.setLineHeight(Util.Screen.dp2px(2));
                indicator.setRoundRadius(Util.Screen.dp2px(1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        RechargePageAdapter  pageAdapter = new RechargePageAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The three pager callbacks are forwarded to the indicator so its line follows
                // swipes as well as taps.
                magicIndicator.onPageScrollStateChanged(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                magicIndicator.onPageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps currentPage at the pager position, so the pay button and refreshView act
                // on the page now shown.
                currentPage = arg0;
                viewPager.setCurrentPage(arg0);
                magicIndicator.onPageSelected(arg0);
                refreshView();
            }
        });
        if (getIntent() != null){
            // Posted so the initial page is picked on a later main-thread pass, once initView has
            // returned.
            viewPager.post(() -> selectInitialPage());
        }
    }

    private void selectInitialPage() {
        Intent intent = getIntent();
        // go_type picks the start position, and an index past the last tab falls back to 0; with
        // only one page, go_type 1 opens page 0.
        int initial = intent.getIntExtra("go_type", 0);
        if (initial >= titles.size()) initial = 0;
        viewPager.setCurrentItem(initial);
    }

    private void onLauncherResult(ActivityResult result) {
        // The ActivityResult is not read; only the launcher's callback, if one is set, runs when
        // the launched activity returns.
        if (launcher.getCallback() != null) {
            launcher.getCallback().call();
        }
    }

    private void onVipItemSelected(ProductItem item) {
        selectedVipItem = item;
        // The agreement text depends on the selected VIP item's recharge type, so it is rebuilt on
        // each selection.
        refreshAgreement();
    }

    private void onVipPayTypeChanged(int payType) {
        vipPayType = payType;
    }

    private void onCoinItemSelected(ProductItem item) {
        selectedCoinItem = item;
        // The price is written into the button only while the coin page is current; refreshView
        // writes it again on switching to that page.
        if (currentPage == 1) {
            payButton.setText(getResources().getString(R.string.str_pay_btn,Util.Price.format(item.getCost())));
        }
    }

    private void onCoinPayTypeChanged(int payType) {
        coinPayType = payType;
    }

    /**
     * Opens the screen directly for a bound user; otherwise it hands the intent to the WeChat
     * login screen to start it.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", type);
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            context.startActivity(intent);
        } else {
            WechatLoginActivity.startWithAction(context,intent);
        }
    }

    public static void startWithFromHash(Context context, int type, int fromHash, boolean closeWhenSuccess) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("go_type", type);
        intent.putExtra("from_hash", fromHash);
        intent.putExtra("closeWhenSuccess", closeWhenSuccess);
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            context.startActivity(intent);
        } else {
            // For type 0 the login screen gets a condition that returns true while the user is
            // unbound or not a VIP.
            if (type == 0) {
                WechatLoginActivity.startWithActionAndCondition(context,intent, () -> !CacheManager.INSTANCE.get(UserInfo2.class).isBound() ||
                        !CacheManager.INSTANCE.get(UserInfo2.class).isVip()
                );
            } else {
                WechatLoginActivity.startWithAction(context, intent);
            }

        }
    }

    public void onGoodsLoaded(RechargeGoodsBean rechargeGood) {
        if (vipFragment != null) {
            ArrayList<ProductItem> vipList = new ArrayList<>();
            // The VIP page lists contract products first, then plain VIP products; a null list is
            // skipped, so both null gives an empty list.
            if (rechargeGood.getData().getContractProductList() != null) {
                vipList.addAll(rechargeGood.getData().getContractProductList());
            }
            if (rechargeGood.getData().getVipProductList() != null){
                vipList.addAll(rechargeGood.getData().getVipProductList());
            }
            vipFragment.setGoodsList(vipList);
        }
        if (coinFragment != null) {
            // The coin list is passed as returned, without a null check.
            coinFragment.setGoodsList(rechargeGood.getData().getCoinProductList());
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater layoutInflater) {
        ImmersionBar.with(this)
                .transparentStatusBar().statusBarDarkFont(false).fitsSystemWindows(true).hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white).init();
        return layoutInflater.inflate(R.layout.activity_recharge, null);
    }

    /**
     * The toast follows the page shown at payment time, then the presenter reloads the user info.
     */
    public void onPaySuccess() {
        if (currentPage == 0) {
            ToastUtil.showShort("会员开通成功");
        } else {
            ToastUtil.showShort("充值成功");
        }
        presenter.reloadUserInfo();
    }

    /**
     * Builds the agreement line with clickable spans: one link normally, two when the selected VIP
     * item has recharge type 1.
     */
    public void refreshAgreement() {
        SpannableString spannableString;
        if (selectedVipItem != null && selectedVipItem.getRechargeType() == 1) {
            spannableString = new SpannableString("我已阅读并同意《会员服务协议》和《自动续费服务规则》");
            // In the longer text, offsets 7 to 15 cover 《会员服务协议》 (index 15 is 和), and 16 to the
            // end covers 《自动续费服务规则》.
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 16, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            PrivacyLinkSpan linkSpan1 = new PrivacyLinkSpan(8, this);
            spannableString.setSpan(linkSpan1, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            PrivacyLinkSpan linkSpan2 = new PrivacyLinkSpan(9, this);
            spannableString.setSpan(linkSpan2, 16, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("我已阅读并同意《会员服务协议》");
            // In the short text, one span from 7 to the end colours and links the whole 《会员服务协议》.
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            PrivacyLinkSpan linkSpan1 = new PrivacyLinkSpan(8, this);
            spannableString.setSpan(linkSpan1, 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight stops a tapped link from staying tinted, and LinkMovementMethod
        // is what lets the spans receive taps at all.
        agreementView.setHighlightColor(Color.TRANSPARENT);
        agreementView.setText(spannableString);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(View layout) {
        // AndroidX requires registerForActivityResult before the activity is started, so the
        // launcher is set up first.
        launcher = new LoginLauncher(registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onLauncherResult(result)));
        vipContainer = layout.findViewById(R.id.ll_cb_container);
        payButton = layout.findViewById(R.id.tv_btn);
        vipStateView = layout.findViewById(R.id.tv_vip_state);
        vipSign = layout.findViewById(R.id.iv_vip_sign);
        magicIndicator = layout.findViewById(R.id.recharge_indicator);
        viewPager = layout.findViewById(R.id.recharge_viewpager);
        TextView userName = layout.findViewById(R.id.tv_user_name);
        ImageView userPic = layout.findViewById(R.id.iv_user_pic);
        agreementCheck = layout.findViewById(R.id.cb_check);
        agreementView = layout.findViewById(R.id.tv_agreement);
        topBg = layout.findViewById(R.id.iv_top_bg);
        // The box starts checked except on two listed channel IDs, where the user must tick it
        // before a VIP payment.
        agreementCheck.setChecked(!"oppostore".equals(ChannelUtil.getChannelId())
                        && !"vivostore".equals(ChannelUtil.getChannelId()));
        // Cleared so a repeated initView does not add duplicate pages or titles.
        fragments.clear();
        titles.clear();
        int index = 0;
        // Switch status 2 leaves a page out; the VIP page, when present, is position 0 and makes
        // currentPage 0.
        if (CacheManager.INSTANCE.get(VipCfgBean.class).getSwitchStatus() != 2) {
            titles.add("充值VIP");
            vipFragment = RechargePageFragment.newInstance(0, 0).setViewPager(viewPager)
                    .setGoodsListener(item -> onVipItemSelected(item))
                    .setPayTypeListener(payType -> onVipPayTypeChanged(payType));
            fragments.add(vipFragment);
            index++;
            currentPage = 0;
        }
        if (CacheManager.INSTANCE.get(CoinCfgBean.class).getSwitchStatus() != 2) {
            titles.add("充值阅点");
            // The coin page gets position 1 after a VIP page, or 0 when the VIP page is left out,
            // and passes 1 where the VIP page passes 0.
            coinFragment = RechargePageFragment.newInstance(index, 1).setViewPager(viewPager)
                    .setGoodsListener(item -> onCoinItemSelected(item))
                    .setPayTypeListener(payType -> onCoinPayTypeChanged(payType));
            fragments.add(coinFragment);
        }
        initTabs();
        layout.findViewById(R.id.recharge_iv_back).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                finish();
            }
        });
        payButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Checks run in order: network, then loaded goods (if none, it calls the
                // presenter's onStart instead of paying), then the agreement for VIP only.
                if (!Util.Network.isAvailable()) {
                    ToastUtil.showShort("网络异常，请检查网络");
                    return;
                }
                if (presenter.getGoods() == null) {
                    presenter.onStart();
                    return;
                }
                if (currentPage == 0) {
                    if (agreementCheck != null && !agreementCheck.isChecked()) {
                        ToastUtil.showShort("请先同意下方协议");
                        return;
                    }
                    // With no item selected yet, the click does nothing; the boolean tells
                    // startPay whether this is the VIP purchase.
                    if (selectedVipItem != null) {
                        presenter.startPay(vipPayType, selectedVipItem, true);
                    }
                } else {
                    if (selectedCoinItem != null) {
                        presenter.startPay(coinPayType, selectedCoinItem, false);
                    }
                }
            }
        });
        UserInfo2 userInfo = CacheManager.INSTANCE.get(UserInfo2.class);
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            userName.setText(userInfo.getNickName());
        } else {
            // A user who is not bound sees a formatted name built from the user ID in place of a
            // nickname.
            userName.setText(getResources().getString(R.string.str_user_name_un_login,String.valueOf(userInfo.getUserId())));
        }
        ImageLoader.loadRoundedWithBorder(userPic, userInfo.getImage(),2, getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);
        layout.findViewById(R.id.tv_recharge_history).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RechargeRecordActivity.start(RechargeActivity.this);
            }
        });
        // Both refreshes run last, once every view field has been bound.
        refreshAgreement();
        refreshView();
    }

    /**
     * Redraws the header and button for currentPage from the cached user info; the VIP page shows
     * the end date and 立即续费 for a VIP, otherwise 暂未开通 and 立即开通.
     */
    public void refreshView() {
        // Returns early until initView has bound the views, since event-bus and pager callbacks
        // may call in before then.
        if (vipContainer == null) return;
        UserInfo2 userInfo = CacheManager.INSTANCE.get(UserInfo2.class);
        if (currentPage == 0) {
            vipContainer.setVisibility(View.VISIBLE);
            if (userInfo.isVip()) {
                vipStateView.setText(getResources().getString(R.string.str_recharge_vip_date,Util.Time.formatDate(userInfo.getVipEndTime())));
                payButton.setText("立即续费");
                vipSign.setVisibility(View.VISIBLE);
            } else {
                vipStateView.setText("暂未开通");
                payButton.setText("立即开通");
                vipSign.setVisibility(View.GONE);
            }
        } else {
            vipContainer.setVisibility(View.GONE);
            vipStateView.setText(getResources().getString(R.string.coin_balance,
                    String.valueOf(CacheManager.INSTANCE.get(UserInfo2.class).getAmount())));
            // Until a coin item has been selected, the button keeps whatever text it last had.
            if (selectedCoinItem != null) {
                payButton.setText(getResources().getString(R.string.str_pay_btn,Util.Price.format(selectedCoinItem.getCost())));
            }
        }
        // The top background shows the VIP image for a VIP on either page.
        if (userInfo.isVip()) {
            topBg.setImageResource(R.mipmap.icon_recharge_vip_bg);
        } else {
            topBg.setImageResource(R.mipmap.icon_recharge_vip_bg_off);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserInfoByLogin(SyncEvent event) {
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWechatRechargeEvent(PayMarker wechatRechargeEvent) {
        onPaySuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The global flag is cleared every time this screen comes to the front.
        GlobalState.isSplashShown = false;
    }
}
