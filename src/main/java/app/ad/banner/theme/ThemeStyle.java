/*
 * Holds one banner theme's colors and two button resource ids as public mutable ints; the
 * constructor copies its six arguments into the fields in declaration order.
 */
package app.ad.banner.theme;

public class ThemeStyle {
    
    public int backgroundColor;
    
    public int downloadAppColor;
    
    public int titleColor;
    
    public int descColor;
    
    public int buttonRes;

    public int buttonProgressRes;
    
    public ThemeStyle(int backgroundColor, int downloadAppColor,
                      int titleColor, int descColor,
                      int buttonRes, int buttonProgressRes) {
        this.backgroundColor = backgroundColor;
        this.downloadAppColor = downloadAppColor;
        this.titleColor = titleColor;
        this.descColor = descColor;
        this.buttonRes = buttonRes;
        this.buttonProgressRes = buttonProgressRes;
    }
}
