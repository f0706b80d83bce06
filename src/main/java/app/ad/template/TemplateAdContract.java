/*
 * Extends the library template ad contract with app-level operations: attaching a listener,
 * creating the native view reported through a callback, getting a view directly, and applying a
 * theme.
 */
package app.ad.template;

import android.content.Context;
import android.view.View;

import app.ad.view.template.NativeAdViewCreatedListener;

public interface TemplateAdContract extends ad.nativead.model.template.TemplateAdContract {
    void setListener(TemplateAdListener listener);

    void loadNativeAdView(Context context, NativeAdViewCreatedListener listener);

    View getView(Context context);

    void updateTheme(int theme);
}
