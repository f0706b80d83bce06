package app.personal;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.personal.PersonalFragment;
import com.zenvorio.qingcheng.personal.PersonalInfo;

import ad.core.render.config.RemoteConfig;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.Showable;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Personal Information View Logic Layer: Processing Request Response Results
 */
public class PersonalPresenter extends BasePresenter<PersonalFragment, PersonalModel> {

    /**
     * Never read or written by the code here; starts at 0.
     */
    public long lastSyncTime = 0L;

    /**
     * Only sets the stored length; startCountdown must be called afterwards for it to take effect.
     */
    private void applyCountdown(Integer totalSeconds) {
        ((PersonalModel) model).countdownSeconds = totalSeconds;
    }

    /** Gives inner classes access to the view. */
    public static Showable getModel(PersonalPresenter presenter) { return presenter.view; }

    /**
     * Assumes the cache already holds a UserInfo2; the amount is turned into text, for example 12
     * becomes "12".
     */
    private PersonalInfo.Profile buildPersonalInfo() {
        UserInfo2 userInfo2 = CacheManager.instance.get(UserInfo2.class);
        PersonalInfo.Profile info = new PersonalInfo.Profile();
        info.setImage(userInfo2.getImage());
        info.setId(userInfo2.getId());
        info.setUserId(userInfo2.getUserId());
        info.setNickName(userInfo2.getNickName());
        info.setAmount(String.valueOf(userInfo2.getAmount()));
        info.setVipEndTime(userInfo2.getVipEndTime());
        return info;
    }

    private void saveUserInfo(PersonalInfo userInfo) {
        // The VIP period and the coin amount are written back to the cache (the account page and the
        // player's coin unlock read the amount there); the other cached fields keep their old values.
        CacheManager.instance.get(UserInfo2.class).setAmount(Util.Parse.toInt(userInfo.getData().getAmount()));
        CacheManager.instance.get(UserInfo2.class).setVipStartTime(userInfo.getData().getVipStartTime());
        CacheManager.instance.get(UserInfo2.class).setVipEndTime(userInfo.getData().getVipEndTime());
        view.bindUserInfo(userInfo.getData());
    }

    private void saveUserInfoAsync(PersonalInfo userInfo) {
        // Posted, so the cache and view update on the presenter's thread and not on the network
        // callback.
        post(() -> saveUserInfo(userInfo));
    }

    /** After countdownSeconds, calls onCountdownEnd on the main thread if the view is still shown. */
    public void startCountdown() {
        int seconds = ((PersonalModel) model).countdownSeconds;
        // Covers both the initial -1 and a config value of 0, so nothing is scheduled.
        if (seconds <= 0) return;

        runTask(new Task2<Void>() {
            private void callEnd() {
                onCountdownEnd();
            }

            @Override
            public Void call() {
                // The fragment may have been hidden while waiting; the end callback then never
                // fires.
                if (!((PersonalFragment) PersonalPresenter.getModel(PersonalPresenter.this)).isShow()) return null;
                PersonalPresenter.this.post(() -> callEnd());
                return null;
            }
        }).schedule(Dispatcher.MAIN, seconds * 1000L);
    }

    /**
     * Cached data is bound first so the page is not empty while the request runs.
     */
    @Override
    public void init() {
        // Show the cached user information first
        view.bindUserInfo(buildPersonalInfo());
        // Then request the latest data from the server
        loadPersonalInfo();
        // Countdown length in seconds (key 205, default 0)
        RemoteConfig.loadInt(205, 0)
                .onSuccess(result -> applyCountdown(result));
    }

    /** Requests personal information and stores the VIP period in the cache. */
    public void loadPersonalInfo() {
        HttpClient.execute(new RequestBuilder2<PersonalInfo>() {
                {
                    setUrl("https://api.example/goway/gozili/app/user/personInfo");
                }
            })
                .onSuccess(userInfo -> saveUserInfoAsync(userInfo))
                .start();
    }

    /** Called when the countdown ends and each time the tab shows: the banner (site 205) loads. */
    public void onCountdownEnd() {
        view.loadBannerAd();
    }
}
