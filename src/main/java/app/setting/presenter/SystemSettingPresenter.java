package app.setting.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;

import org.greenrobot.eventbus.EventBus;

import app.common.util.ToastUtil;
import app.common.util.mvp.BasePresenter;
import app.common.util.mvp.base.BaseModel2;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;
import app.page.event.LoginEvent;
import app.update.AppUpdateService;

/**
 * Settings screen: the update check and logging out. preCode is the hash of the screen that opened
 * this one, which the teenager flow closes along with it.
 */
public class SystemSettingPresenter extends BasePresenter<SystemSettingActivity, BaseModel2<SystemSettingPresenter>>
        implements AppUpdateService {

    private int preCode;

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {
        if (args != null) {
            // getInt gives 0 when preCode is absent; without arguments preCode also stays 0.
            preCode = args.getInt("preCode");
        }
    }

    public int getPreCode() {
        return preCode;
    }

    /** Shows the update dialog when a newer package is out, else says the app is current. */
    public void checkUpdate() {
        getUpdateInfo()
                .onSuccess(info -> runOnView(() -> {
                    // A response without data counts as no newer package; any failure shows the
                    // network message.
                    if (info == null || info.getData() == null) {
                        ToastUtil.showShort("已是最新版本");
                    } else {
                        view.showUpdateDialog(info.getData());
                    }
                }))
                .onError(e -> runOnView(() -> ToastUtil.showShort("网络异常，请检查网络")));
    }

    /** Forgets the signed-in user and tells the screens, which show the logged-out state. */
    public void logout() {
        // The store is reset before the event is posted, so screens reacting to it read the empty
        // user.
        CacheManager.INSTANCE.put(UserInfo2.class, new UserInfo2());
        EventBus.getDefault().post(new LoginEvent(false));
    }
}
