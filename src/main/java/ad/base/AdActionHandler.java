/*
 * Contract for carrying out an ad click: ApiNativeAdObj.handleClick and its redirect fetch decide
 * which of these to call, passing the ad's URLs, package and app info.
 */
package ad.base;

import android.app.Activity;
import android.content.Context;

import com.evveza.thirdparty.api.model.ApiAppInfo;

public interface AdActionHandler {

    void openDetailPage(Activity activity, String url, String extra);

    void openAppPage(Activity context, String broadcastUrl, String title);

    void downloadApp(String url, String packageName, ApiAppInfo info);

    /**
     * Returns whether the link was opened; false makes the click handler move on to its next
     * attempt.
     */
    boolean openInApp(Context context, String openUrl);

    void openDeepLink(Context context, String downloadUrl, String packageName, String extraData);

    boolean canOpenUrl(Context context, String url);

    void openWebPage(Activity activity, String url);

    void openWithSource(Activity activity, String url, String source);


}
