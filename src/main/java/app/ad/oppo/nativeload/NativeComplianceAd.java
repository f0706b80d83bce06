/*
 * Native ad that can also bind separate privacy, permission and app-info view lists.
 * OppoViewFactory casts to this type for its download-style views.
 */
package app.ad.oppo.nativeload;

import android.content.Context;
import android.view.View;

import java.util.List;

import ad.sdk.model.view.base.NativeAd2;

public interface NativeComplianceAd extends NativeAd2 {
    void bindComplianceViews(Context context, List<View> appPrivacy, List<View> appPermission, List<View> appAbout);
}
