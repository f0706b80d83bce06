/*
 * Splash ad contract: build its view, show it in a container with an interaction listener, note
 * render success, and jump from the splash activity to the next.
 */
package ya.b.y0.ya.yh.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import ad.nativead.model.template.TemplateAdContract;
import ad.splash.view.SplashViewListener;

public interface SplashAd2 extends TemplateAdContract {

    void finishAndJump(Intent intent, Activity activity);

    void onRenderSuccess();

    void showSplash(ViewGroup container, SplashInteractionListener2 interactionListener);

    void createSplashView(Context context, SplashViewListener splashViewListener);

}
