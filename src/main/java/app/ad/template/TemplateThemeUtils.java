/*
 * Static theme hook that TemplateNativeAd.updateTheme delegates to.
 */
package app.ad.template;

public final class TemplateThemeUtils {

    public static void applyTheme(TemplateAdContract templateAdObject, int theme) {
    }
}
