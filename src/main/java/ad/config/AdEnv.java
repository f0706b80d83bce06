/*
 * Reports a fixed environment: each method returns a constant, so staging and debug read as off
 * and logging as on.
 */
package ad.config;

/**
 * 广告环境
 */
public class AdEnv {

    public static final String ENV_NAME = "prod";

    public static boolean isStaging() {
        return false;
    }

    public static boolean isLogEnabled() {
        return true;
    }

    public static boolean isDebugBuild() {
        return false;
    }

}
