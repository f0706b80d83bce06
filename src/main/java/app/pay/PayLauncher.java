package app.pay;

import android.content.Context;

import app.common.util.base.BaseApi;

/**
 * Starts a payment from serialized pay data, whose format depends on the implementation.
 */
public interface PayLauncher extends BaseApi {
    void launch(Context context, String payData);
}
