/*
 * Plain values copied into AdMonitorExtraParams as pid, nameSpace and utArgs.
 */
package ad.params;

import org.json.JSONObject;

public final class MonitorParams {

    public String pid;
    public String nameSpace;
    public JSONObject utArgs;

}
