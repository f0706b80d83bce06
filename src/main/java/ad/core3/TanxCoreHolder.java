package ad.core3;

import com.alimm.tanx.core.TanxCoreManager;

/**
 * The type Tanx core holder.
 */
public abstract class TanxCoreHolder {

    /**
     * One manager for the whole process, created when this class is first loaded.
     */
    public final static TanxCoreManager tanxCoreManager = new TanxCoreManager();

}
