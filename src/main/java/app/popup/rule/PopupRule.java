/*
 * Holds one popup rule: a type fixed by the constructor, threshold and value strings, a unit, and
 * a validity period with an end-time string. Nested interfaces define state and mode constants.
 */
package app.popup.rule;

public class PopupRule {

    public interface PopupState {
        int STATE_ONE = 1;

        int STATE_TWO = 2;
    }


    public interface PopupMode {

        int MODE_ONE = 1;

        int MODE_Two = 2;
    }

    public PopupRule(int type) {
        this.type = type;
    }

    public final int type;



    public String threshold;


    public String value;

    /**
     * 当前的触发单位
     */
    public int unit;

    /**
     * 有效时间
     */
    public int validTime;


    /**
     * 规则有效截止时间
     */
    public String endTime;


    public void setThreshold(String threshold, String value, int unit) {
        this.value = threshold;
        this.threshold = value;
        this.unit = unit;
    }

    /**
     * Sets both validity fields together.
     */
    public void setValidTime(int validTime, String endTime) {
        this.validTime = validTime;
        this.endTime = endTime;
    }
}
