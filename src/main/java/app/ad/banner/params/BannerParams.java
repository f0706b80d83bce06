/*
 * Carries one integer banner style, set once in the constructor and read by field or getter;
 * toString prints it as BannerParams{bannerStyle=N}.
 */
package app.ad.banner.params;

public class BannerParams implements Params {
    public final int bannerStyle;

    public int getBannerStyle() {
        return bannerStyle;
    }

    public BannerParams(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    @Override
    public String toString() {
        return "BannerParams{" +
                "bannerStyle=" + bannerStyle +
                '}';
    }
}
