/*
 * Personal-center screen. initView finds the views, shows or hides the VIP, account and purse
 * sections from cached config, and wires one throttled click listener that routes each view id to
 * its page. Each time the fragment becomes visible, and on every login event, the presenter
 * reloads the profile. bindUserInfo fills the name, avatar, balance and VIP state from a profile.
 * The title fades in as the page scrolls, a teen-mode dialog appears at most once per calendar
 * day, and loadBannerAd shows or hides the banner container by the ad response code.
 */
package com.zenvorio.qingcheng.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.history.VideoHistoryActivity;
import com.zenvorio.qingcheng.like.VideoLikeActivity;
import com.zenvorio.qingcheng.main.follow.VideoFollowActivity;
import com.zenvorio.qingcheng.personal.about.AboutUsActivity;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.personal.feedback.history.FeedBackHistoryActivity;
import com.zenvorio.qingcheng.personal.preference.ChoicePreferenceActivity;
import com.zenvorio.qingcheng.personal.purse.PurseActivity;
import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;
import com.zenvorio.qingcheng.teen.AdolescentDialog;
import com.zenvorio.qingcheng.trace.ReportEvent;
import com.zenvorio.qingcheng.user.login.wechat.WechatLoginActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeVIPActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import app.ad.banner.params.BannerParams;
import app.common.util.ImageLoader;
import app.common.util.ToastUtil;
import app.config.bean.VipCfgBean;
import app.config.bean.WzCfgBean;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.page.event.LoginEvent;
import app.personal.PersonalPresenter;
import app.trace.ReportHolder;
import app.trace.TraceUtils;
import app.ui.recycle.event.ThrottledClickListener;
import app.lib.cache.CacheManager;
import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends YLBaseFragment<PersonalPresenter> {


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_personal, null);
    }

    /**
     * Read by loadBannerAd and updateBannerVisibility; it stays null until initView runs.
     */
    public FrameLayout bannerContainer;

    private ConstraintLayout userRoot;
    private ImageView avatarView;
    private TextView userName;
    private TextView userId;
    private TextView vipButton;
    private FrameLayout accountRoot;
    private TextView accountNumber;
    private TextView accountButton;
    private FrameLayout purseRoot;
    private View historyView;
    private View tagView;
    private View followView;
    private View likeView;
    private View settingRoot;
    private View serviceRoot;
    private View helpRoot;
    private FrameLayout aboutRoot;
    private FrameLayout vipRoot;
    private TextView vipTitle;
    private TextView vipIntroduction;
    private View titleView;
    private NestedScrollView scrollView;


    @Override
    public void initView(View viewRoot) {
        // Binds the page-level report event to the whole root view; the four shortcut entries get
        // their own events in bindClickListeners.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("88-1-1", true, false)), viewRoot);
        userRoot = viewRoot.findViewById(R.id.personal_user_root);
        avatarView = viewRoot.findViewById(R.id.personal_picture);
        userName = viewRoot.findViewById(R.id.personal_user_name);
        userId = viewRoot.findViewById(R.id.personal_user_id);
        vipButton = viewRoot.findViewById(R.id.personal_vip_btn);
        accountRoot = viewRoot.findViewById(R.id.personal_account_root);
        accountNumber = viewRoot.findViewById(R.id.personal_account_number);
        accountButton = viewRoot.findViewById(R.id.personal_account_btn);
        purseRoot = viewRoot.findViewById(R.id.personal_purse_root);
        historyView = viewRoot.findViewById(R.id.personal_history);
        likeView = viewRoot.findViewById(R.id.personal_like);
        followView = viewRoot.findViewById(R.id.personal_follow);
        tagView = viewRoot.findViewById(R.id.personal_tag);
        settingRoot = viewRoot.findViewById(R.id.personal_setting_root);
        serviceRoot = viewRoot.findViewById(R.id.personal_service_root);
        helpRoot = viewRoot.findViewById(R.id.personal_help_root);
        aboutRoot = viewRoot.findViewById(R.id.personal_about_root);
        vipTitle = viewRoot.findViewById(R.id.personal_vip_tv);
        vipIntroduction = viewRoot.findViewById(R.id.personal_vip_introduction);
        vipRoot = viewRoot.findViewById(R.id.personal_vip_root);
        titleView = viewRoot.findViewById(R.id.text_personal_title);
        scrollView = viewRoot.findViewById(R.id.view_scroll_view);
        bannerContainer = viewRoot.findViewById(R.id.personal_banner_container);
        // The field is declared further down; bindUserInfo shows this arrow only for users who are
        // not bound.
        arrowIcon = viewRoot.findViewById(R.id.iv_pic_arrow);
        // A switch status of 2 hides both the VIP and account sections; any other value shows
        // both.
        VipCfgBean cfgInfo = CacheManager.INSTANCE.get(VipCfgBean.class);
        if (cfgInfo.getSwitchStatus() == 2) {
            vipRoot.setVisibility(View.GONE);
            accountRoot.setVisibility(View.GONE);
        } else {
            vipRoot.setVisibility(View.VISIBLE);
            accountRoot.setVisibility(View.VISIBLE);
        }
        WzCfgBean wzCfg = CacheManager.INSTANCE.get(WzCfgBean.class);
        // The purse entry is shown only when the switch equals 1.
        if (wzCfg.getWzSwitch() == 1) {
            purseRoot.setVisibility(View.VISIBLE);
        } else {
            purseRoot.setVisibility(View.GONE);
        }
        // Listeners are attached only after every view above has been looked up.
        bindClickListeners();
    }

    /**
     * One listener instance serves every clickable view; the switch on the view id picks the
     * destination, and unlisted ids fall to default and do nothing.
     */
    private final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.personal_user_root:
                    // A click on the user area opens WeChat login only for users who are not
                    // bound; for bound users it does nothing.
                    if (!CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
                        WechatLoginActivity.start(getActivity());
                    }
                    break;
                case R.id.personal_vip_btn:
                    // The config chooses between the recharge page with argument 0 and the
                    // separate VIP page; the account button always uses the recharge page with
                    // argument 1.
                    if (Util.Config.useRechargePage()) {
                        RechargeActivity.start(getActivity(), 0);
                    } else {
                        RechargeVIPActivity.start(getActivity());
                    }
                    break;
                case R.id.personal_account_root:
                    AccountActivity.launch(getActivity());
                    break;
                case R.id.personal_account_btn:
                    RechargeActivity.start(getActivity(), 1);
                    break;
                case R.id.personal_purse_root:
                    PurseActivity.startPurseActivity(getActivity());
                    break;
                case R.id.personal_setting_root:
                    intent = new Intent(getActivity(), SystemSettingActivity.class);
                    // Passes the host activity's hashCode to the settings page as preCode.
                    intent.putExtra("preCode", getActivity().hashCode());
                    startActivity(intent);
                    break;
                case R.id.personal_service_root:
                    // The service entry only shows a toast and opens no page.
                    ToastUtil.showShort("敬请期待");
                    break;
                case R.id.personal_help_root:
                    FeedBackHistoryActivity.start(getActivity());
                    break;
                case R.id.personal_about_root:
                    startActivity(new Intent(getActivity(), AboutUsActivity.class));
                    break;
                case R.id.personal_tag:
                    // These four entries start their pages from the clicked view's context, while
                    // the cases above use getActivity().
                    intent = new Intent(view.getContext(), ChoicePreferenceActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                case R.id.personal_history:
                    intent = new Intent(view.getContext(), VideoHistoryActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                case R.id.personal_follow:
                    intent = new Intent(view.getContext(), VideoFollowActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                case R.id.personal_like:
                    intent = new Intent(view.getContext(), VideoLikeActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private void bindClickListeners() {
        userRoot.setOnClickListener(clickListener);
        vipButton.setOnClickListener(clickListener);
        accountRoot.setOnClickListener(clickListener);
        accountButton.setOnClickListener(clickListener);
        purseRoot.setOnClickListener(clickListener);
        // Only history, tag, follow and like get a click report event, each bound just before its
        // click listener.
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("88-1-4", false, true)), historyView);
        historyView.setOnClickListener(clickListener);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("88-1-5", false, true)), tagView);
        tagView.setOnClickListener(clickListener);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("88-1-3", false, true)), followView);
        followView.setOnClickListener(clickListener);
        TraceUtils.bindReport(new ReportHolder(new ReportEvent("88-1-2", false, true)), likeView);
        likeView.setOnClickListener(clickListener);
        settingRoot.setOnClickListener(clickListener);
        serviceRoot.setOnClickListener(clickListener);
        helpRoot.setOnClickListener(clickListener);
        aboutRoot.setOnClickListener(clickListener);
        // The cast selects NestedScrollView's own listener type over View's
        // setOnScrollChangeListener overload, so the method reference resolves.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::updateTitleAlpha);
    }

    /**
     * Alpha grows linearly over the first 100 px and is capped at 1: a scroll of 0 gives 0, 50
     * gives 0.5, and 100 or more gives 1.
     */
    private void updateTitleAlpha(NestedScrollView view, int x, int y, int oldX, int oldY) {
        float alpha = y / 100f;
        if (alpha > 1) {
            alpha = 1;
        }
        titleView.setAlpha(alpha);
    }


    /**
     * Created lazily by getAdManager with slot 205 and reused on later calls.
     */
    public AdManager adManager;

    public AdManager getAdManager() {
        if (adManager == null) {
            adManager = AdManager.forFragment(this, 205);
        }
        return adManager;
    }

    /**
     * Reloads the profile on the main thread after login; registerEventBus returning true is what
     * subscribes this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent loginEvent) {
        presenter.loadPersonalInfo();
    }

    @Override
    public boolean registerEventBus() {
        return true;
    }

    /**
     * Every time the fragment becomes visible, it refreshes the profile, runs the presenter's
     * countdown-end step and checks the teen dialog.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            presenter.loadPersonalInfo();
            presenter.onCountdownEnd();
            checkAdolescentDialog();
        }
    }

    /**
     * Compares the stored date with today's yyyy-MM-dd string. The dialog is shown when the stored
     * date is empty or differs, and then today is saved, so it appears at most once per calendar
     * day.
     */
    private void checkAdolescentDialog() {
        String showDate = CacheManager.INSTANCE.get(UserSetting.class).getTeenShowDate();
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        if (TextUtils.isEmpty(showDate) || !showDate.equals(nowDate)) {
            AdolescentDialog.show(getChildFragmentManager());
            CacheManager.INSTANCE.get(UserSetting.class).setTeenShowDate(nowDate);
        }
    }

    private String avatarUrl;
    private ImageView arrowIcon;

    /**
     * An empty image resets the avatar to the default and clears avatarUrl. The same URL as last
     * time skips reloading, so repeated refreshes don't reload an unchanged avatar.
     */
    public void bindUserInfo(PersonalInfo.Profile bean) {
        if (TextUtils.isEmpty(bean.getImage())) {
            avatarView.setImageResource(R.mipmap.icon_default_pic_border);
            avatarUrl = null;
        } else if (!bean.getImage().equals(avatarUrl)) {
            avatarUrl = bean.getImage();
            ImageLoader.loadRoundedWithBorder(avatarView, bean.getImage(), 2, getResources().getColor(R.color.white), R.mipmap.icon_default_pic_border);
        }

        userId.setText(getResources().getString(R.string.str_personal_id, bean.getUserId()));
        // Bound users see their nickname and no arrow; everyone else sees a login prompt with the
        // arrow.
        if (CacheManager.INSTANCE.get(UserInfo2.class).isBound()) {
            userName.setText(bean.getNickName());
            arrowIcon.setVisibility(View.GONE);
        } else {
            userName.setText("点击登录");
            arrowIcon.setVisibility(View.VISIBLE);
        }
        accountNumber.setText(bean.getAmount());

        // An unexpired VIP shows the end date and a renew button; otherwise the text offers to
        // open membership.
        if (isVipValid(bean.getVipEndTime())) {
            vipTitle.setText("VIP会员");
            vipIntroduction.setText(getResources().getString(R.string.personal_vip_introduction_date, Util.Time.formatDate(bean.getVipEndTime())));
            vipButton.setText(getResources().getString(R.string.personal_renew_vip));
        } else {
            vipTitle.setText("开通会员");
            vipIntroduction.setText(getResources().getString(R.string.personal_vip_introduction));
            vipButton.setText(getResources().getString(R.string.personal_open_vip));
        }
    }

    /**
     * Parses the end time as yyyy-MM-dd HH:mm:ss in the device's default time zone. It is valid
     * while now is not after it, so an end time equal to now still counts as valid. An empty or
     * unparseable value counts as not valid.
     */
    private boolean isVipValid(String vipEndTime) {
        try {
            if (TextUtils.isEmpty(vipEndTime)) {
                return false;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse = simpleDateFormat.parse(vipEndTime);
            Date date = new Date();
            return parse != null && !date.after(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requests a banner into the container with a new request and BannerParams(1); only the
     * success callback is handled.
     */
    public void loadBannerAd() {
        getAdManager().loadBanner(bannerContainer, new AdRequest(), new BannerParams(1))
                .onSuccess(this::updateBannerVisibility);
    }

    /**
     * Code 2 shows the container and code 3 hides it; any other code leaves its visibility
     * unchanged.
     */
    private void updateBannerVisibility(AdResponse adResponse) {
        if (bannerContainer == null) {
            return;
        }
        if (adResponse.code == 2) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else if (adResponse.code == 3) {
            bannerContainer.setVisibility(View.GONE);
        }
    }
}
