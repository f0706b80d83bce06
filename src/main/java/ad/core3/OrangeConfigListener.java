/*
 * Receives the initialization-finished callback and casts its argument to OrangeBean, which throws
 * ClassCastException for any other type.
 */
package ad.core3;

import com.alimm.tanx.core.orange.OrangeInitListener;
import com.alimm.tanx.core.orange.bean.OrangeBean;

public final class OrangeConfigListener implements OrangeInitListener {

    @Override
    public void initFinish(Object o) {
        OrangeBean bean = (OrangeBean) o;

    }
}
