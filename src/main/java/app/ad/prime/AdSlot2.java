/*
 * Carries a placement id and a load sequence number for an ad slot. The nested builder collects
 * both through chainable setters, and build copies them into a new AdSlot2; fields never set stay
 * null or zero.
 */
package app.ad.prime;

public class AdSlot2 {
    public String placementId;
    public int loadSeq;

    public static class AdSlotBuilder {
        public String placementId;
        public int loadSeq;

        public AdSlotBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdSlotBuilder setLoadSeq(int loadSeq) {
            this.loadSeq = loadSeq;
            return this;
        }

        /**
         * Each call creates a fresh instance, so one builder can produce several slots with the
         * same values.
         */
        public AdSlot2 build() {
            AdSlot2 adSlot = new AdSlot2();
            adSlot.loadSeq = this.loadSeq;
            adSlot.placementId = this.placementId;
            return adSlot;
        }
    }
}
