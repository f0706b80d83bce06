/*
 * Holds the colors and one alpha for a full-size theme as public mutable fields, each set by the
 * constructor from its arguments in declaration order.
 */
package app.ad.banner.themefull;

public class ThemeStyleFull {
    
    public int backgroundColor;
    
    public int innerBackgroundColor;

    public int titleColor;
    
    public int descColor;

    public int buttonTextColor;
    
    public int vecAppInfoColor;
    public int honAppInfoColor;
    
    /**
     * The only float field; the constructor stores it unchanged, with no range check.
     */
    public float honAppInfoAlpha;
    
    public ThemeStyleFull(int backgroundColor, int innerBackgroundColor,
                          int titleColor, int descColor,
                          int buttonTextColor,
                          int vecAppInfoColor, int honAppInfoColor, float honAppInfoAlpha) {
        this.backgroundColor = backgroundColor;
        this.innerBackgroundColor = innerBackgroundColor;
        this.titleColor = titleColor;
        this.descColor = descColor;
        this.buttonTextColor = buttonTextColor;
        this.vecAppInfoColor = vecAppInfoColor;
        this.honAppInfoColor = honAppInfoColor;
        this.honAppInfoAlpha = honAppInfoAlpha;
    }
}
