/*
 * Supplies the privacy switches passed to the SDK through InitParams. Phone state, external
 * storage writes, location and Android ID are all refused, while Wi-Fi state access keeps the
 * SDK's default answer.
 */
package app.ad.oppo;

import com.heytap.msp.mobad.api.MobCustomController;

public class OppoPrivacyController extends MobCustomController {
    public OppoPrivacyController() {
        super();
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public boolean isCanUseWifiState() {
        return super.isCanUseWifiState();
    }

    @Override
    public boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean isCanUseAndroidId() {
        return false;
    }
}
