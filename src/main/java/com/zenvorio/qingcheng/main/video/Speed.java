package com.zenvorio.qingcheng.main.video;

/** The play speeds the player offers, with the label the speed button shows. */
public enum Speed {
    x_075(0.75f),
    x_100(1.0f),
    x_125(1.25f),
    x_150(1.5f),
    x_200(2.0f),
    x_300(3.0f);

    private final float speed;

    Speed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public String getLabel() {
        return format(speed);
    }

    /** "1.0X", "1.25X": the speed with at least one decimal. */
    public static String format(float speed) {
        String s = String.valueOf(speed);
        // One trailing zero is dropped only when two or more decimals follow the point: "1.0"
        // stays "1.0X", "0.75" gives "0.75X".
        return (s.endsWith("0") && s.indexOf('.') < s.length() - 2 ? s.substring(0, s.length() - 1) : s) + "X";
    }

    /** The offered speed nearest to the given one. */
    public static Speed from(float speed) {
        // The comparison is strict, so a tie keeps the speed already chosen: 1.125 gives x_100,
        // and NaN gives x_100.
        Speed best = x_100;
        for (Speed s : values()) {
            if (Math.abs(s.speed - speed) < Math.abs(best.speed - speed)) {
                best = s;
            }
        }
        return best;
    }
}
