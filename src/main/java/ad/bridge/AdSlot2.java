/*
 * Holds one ad slot's settings as public fields, filled through the nested Builder. Each setter
 * stores a value on the builder and returns the builder for chaining, and build copies all seven
 * values into a new AdSlot2.
 */
package ad.bridge;

public class AdSlot2 {
    public float percent;
    public boolean bivalence;
    // 当前广告位
    public int place;
    // 请求次数
    public int reqTimes;
    public float ecpmPercent;
    public float windPercent;
    // 广告类型
    public int requestType;

    /**
     * Fields that are never set keep Java defaults, so build gives 0, 0f or false for them. Each
     * build call returns a new, independent AdSlot2.
     */
    public static class Builder {
        public float percent;
        public boolean bivalence;
        public int place;
        public int reqTimes;
        public float ecpmPercent;
        public float windPercent;
        public int requestType;

        public Builder() {
        }

        public AdSlot2 build() {
            AdSlot2 slot = new AdSlot2();
            slot.percent = this.percent;
            slot.ecpmPercent = this.ecpmPercent;
            slot.windPercent = this.windPercent;
            slot.reqTimes = this.reqTimes;
            slot.place = this.place;
            slot.requestType = this.requestType;
            slot.bivalence = this.bivalence;
            return slot;
        }

        /**
         * Setters may be called in any order and repeated; the last value set wins.
         */
        public Builder setEcpmPercent(float ecpmPercent) {
            this.ecpmPercent = ecpmPercent;
            return this;
        }

        public Builder setBivalence(boolean bivalence) {
            this.bivalence = bivalence;
            return this;
        }

        public Builder setPercent(float percent) {
            this.percent = percent;
            return this;
        }

        public Builder setPlace(int place) {
            this.place = place;
            return this;
        }

        public Builder setReqTimes(int reqTimes) {
            this.reqTimes = reqTimes;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setWindPercent(float windPercent) {
            this.windPercent = windPercent;
            return this;
        }
    }
}
