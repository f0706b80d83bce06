/*
 * Presenter for the withdraw screen. A click starts the model's withdraw request, and once it
 * succeeds the activity is finished on the view thread. A failure leaves the screen open, with
 * only the model's toast.
 */
package app.user.eradicate;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.user.UserInfo;
import com.zenvorio.qingcheng.user.eradicate.EradicateActivity;

import app.common.util.mvp.BasePresenter;

public class WithdrawPresenter extends BasePresenter<EradicateActivity, WithdrawModel> {

    @Override
    public void onStart() {

    }

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {

    }

    public void onWithdrawClick() {
        model.withdraw().onSuccess((info) -> {
            onWithdrawLoaded(info);
        });
    }

    private void onWithdrawLoaded(UserInfo info) {
        runOnView(() -> {
            finishActivity();
        });
    }

    private void finishActivity() {
        view.finish();
    }
}
