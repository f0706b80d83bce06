package ad.base;

/**
 * Touch and view geometry captured at click time and read by ad implementations for reporting.
 */
public interface InteractionInfo {
    float getDownX();

    float getDownY();

    int getWidth();

    int getHeight();

    long getDownTime();

    float getUpX();

    float getUpY();

    int getRadius();

    float getAlpha();

    long getUpTime();

    float getRotation();

    float getScaleX();

    float getScaleY();

    float getOffsetX();

    float getOffsetY();

    float getSize();

    int getClickType();

    float getPressure();

    /** Peak acceleration on each axis while the ad was shaken. */
    float getMaxAccX();

    float getMaxAccY();

    float getMaxAccZ();

    default float getXMax() {
        return getMaxAccX();
    }

    default float getYMax() {
        return getMaxAccY();
    }

    default float getZMax() {
        return getMaxAccZ();
    }
}
