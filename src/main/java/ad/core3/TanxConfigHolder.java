package ad.core3;

import com.alimm.tanx.core.config.TanxConfig;

/**
 * The type Tanx config holder.
 */
public final class TanxConfigHolder {

    /**
     * The Tanx config.
     */
    public TanxConfig tanxConfig;

}
