/*
 * Value holder for OaidInfo whose getters return the two public fields. The providers build one
 * only after checking that the identifier is non-empty.
 */
package app.oaid.model;

public class OaidResult implements OaidInfo {

    public String oaid;
    public boolean limitAdTracking;

    public OaidResult(String oaid, boolean limitAdTracking) {
        this.oaid = oaid;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }
}
