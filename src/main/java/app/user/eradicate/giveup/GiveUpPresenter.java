/*
 * Presenter for the pending-deletion screen. On start it sends the abandon request and shows the
 * returned expiry date and the masked phone number. A cancel click sends cancelWithdraw and
 * finishes the activity on success. userId comes from the arguments, so readArguments must run
 * before onStart for the request to carry it.
 */
package app.user.eradicate.giveup;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.giveup.GiveUpActivity;

import app.common.util.mvp.BasePresenter;
import app.data.UserInfo2;

public class GiveUpPresenter extends BasePresenter<GiveUpActivity, GiveUpModel> {

    @Override
    public void onStart() {
        model.abandon().onSuccess((info) -> {
            onAbandonLoaded(info);
        });
    }

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {
        if (args != null) {
            model.userId = args.getString("userId");
        }
    }

    private void onAbandonLoaded(UserInfo info) {
        runOnView(() -> {
            showGiveUpText(info);
        });
    }

    /**
     * Runs on the view thread and expects the response to carry data with an expiry time and a
     * phone string. The regex masks each digit that has three digits before it and four after, so
     * 12345678901 becomes 123****8901.
     */
    private void showGiveUpText(UserInfo info) {
        view.tipText.setText("您的账号已提交注销申请，将在" + Util.TimeUtil.formatDate(info.getData().getExpireTime()) + "之前完成审核，您可在此页面选择是否放弃注销。");
        // mask the middle digits of the phone number
        view.phoneText.setText(((UserInfo2)info.getData()).phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*"));
    }

    public void onCancelClick() {
        model.cancelWithdraw().onSuccess((info) -> {
            onCancelLoaded(info);
        });
    }

    private void onCancelLoaded(UserInfo info) {
        runOnView(() -> {
            finishActivity();
        });
    }

    private void finishActivity() {
        view.finish();
    }
}
