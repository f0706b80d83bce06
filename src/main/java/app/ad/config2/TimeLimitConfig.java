package app.ad.config2;

import lib.json.bind.annotation.JsonField;

public class TimeLimitConfig {

    /**
     * One configured slot; read time is given in minutes and the getters convert it to seconds.
     */
    public static class TimeSlot {
        @JsonField("id") public int id;

        @JsonField("adSite") public int adSite;
        @JsonField("popTime") public int popTime;

        @JsonField("times") public int times;

        @JsonField("readTimeStart") public int readTimeStart;
        @JsonField("readTimeEnd") public int readTimeEnd;

        @JsonField("readChapterStart") public int readChapterStart;
        @JsonField("readChapterEnd") public int readChapterEnd;

        public int getReadTimeStartSeconds() {
            // Plain int multiply: 5 minutes gives 300 seconds, and very large minute values would
            // overflow.
            return readTimeStart * 60;
        }

        public int getReadTimeEndSeconds() {
            return readTimeEnd * 60;
        }
    }


    /**
     * Slots are bound by the JSON keys "1" to "6"; a missing key leaves that slot null, so callers
     * must check before use.
     */
    @JsonField("1") public TimeSlot slotOne;
    @JsonField("2") public TimeSlot slotTwo;
    @JsonField("3") public TimeSlot slotThree;
    @JsonField("4") public TimeSlot slotFour;
    @JsonField("5") public TimeSlot slotFive;
    @JsonField("6") public TimeSlot slotSix;
}
