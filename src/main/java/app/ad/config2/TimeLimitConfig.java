/*
 * Decodes up to six time slots from a JSON object whose keys are the strings "1" to "6", each
 * mapped to its own field; a missing key leaves that field null. Each slot stores read times in
 * minutes and converts them to seconds on request.
 */
package app.ad.config2;

import com.google.gson.annotations.SerializedName;

public class TimeLimitConfig {

    public static class TimeSlot {
        @SerializedName("id") public int id;

        @SerializedName("adSite") public int adSite;
        @SerializedName("popTime") public int popTime;

        @SerializedName("times") public int times;

        @SerializedName("readTimeStart") public int readTimeStart;
        @SerializedName("readTimeEnd") public int readTimeEnd;

        @SerializedName("readChapterStart") public int readChapterStart;
        @SerializedName("readChapterEnd") public int readChapterEnd;

        /**
         * Multiplies minutes by 60, so 5 becomes 300; above 35,791,394 minutes the int product
         * overflows.
         */
        public int getReadTimeStartSeconds() {
            return readTimeStart * 60;
        }

        public int getReadTimeEndSeconds() {
            return readTimeEnd * 60;
        }
    }


    @SerializedName("1") public TimeSlot slotOne;
    @SerializedName("2") public TimeSlot slotTwo;
    @SerializedName("3") public TimeSlot slotThree;
    @SerializedName("4") public TimeSlot slotFour;
    @SerializedName("5") public TimeSlot slotFive;
    @SerializedName("6") public TimeSlot slotSix;
}
