package app.ad.config2;

import lib.json.bind.annotation.JsonField;

public class EcpmRange {
    @JsonField("intervalTime") public int intervalTime;// 请求间隔
    @JsonField("startEcpm") public int startEcpm;
    @JsonField("endEcpm") public int endEcpm;

    /**
     * Half-open range: startEcpm is inclusive and endEcpm exclusive, so with 100 and 200, 100
     * matches and 200 does not. If start is at least end, nothing matches.
     */
    public boolean contains(int ecpm) {
        if(ecpm >= startEcpm && ecpm < endEcpm) {
            return true;
        }

        return false;
    }
}
