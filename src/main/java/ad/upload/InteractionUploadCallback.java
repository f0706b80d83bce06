/*
 * Network callback that only logs under the InteractionUpload tag, the detail text on error and an
 * empty message on success, and does nothing else.
 */
package ad.upload;

import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

public final class InteractionUploadCallback implements NetWorkCallBack {

    @Override
    public void error(int code, String message, String detail) {
        LogUtils.d("InteractionUpload", detail);
    }

    @Override
    public void succ(Object result) {
        LogUtils.d("InteractionUpload", "");
    }

}
