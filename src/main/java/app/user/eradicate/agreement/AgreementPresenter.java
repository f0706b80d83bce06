/*
 * Presenter for the agreement screen with no behaviour of its own: it loads nothing on start and
 * reads no arguments.
 */
package app.user.eradicate.agreement;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.user.eradicate.agreement.AgreementActivity;

import app.common.util.mvp.BasePresenter;

public class AgreementPresenter extends BasePresenter<AgreementActivity, AgreementModel> {

    @Override
    public void onStart() {

    }

    @Override
    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {

    }
}
