/*
 * Reads a Location's time, a WebView's scale and the platform's default user agent, and sets
 * whether media playback needs a user gesture. The behaviour comes from a variant chosen at class
 * load, split at API 17. Both variants read time and scale the same way. Only API 17 and later
 * return a real user agent and apply the media gesture setting; older platforms return null and do
 * nothing.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewCompat
{
	public static final boolean DEBUG = false;

	private static final long NANOS_PER_MILLISECOND = 1000000;

	private static BaseWebViewImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= 17)
		{
			impl = new WebViewApi17Impl();
		}
		else
		{
			impl = new BaseWebViewImpl();
		}
	}

	public static long getTime(Location location)
	{
		return impl.getTime(location);
	}

	public static float getScale(WebView webView)
	{
		return impl.getScale(webView);
	}

	public static String getDefaultUserAgent(Context context)
	{
		return impl.getDefaultUserAgent(context);
	}
	
	public static void setMediaPlaybackRequiresUserGesture(
			WebSettings webSettings, boolean requires) {
		impl.setMediaPlaybackRequiresUserGesture(webSettings, requires);
	}

	public static class BaseWebViewImpl
	{
		private BaseWebViewImpl()
		{
		}

		public long getTime(Location location)
		{
			// There is no null check, so a null location throws NullPointerException.
			return location.getTime();
		}

		public float getScale(WebView webView)
		{
			// A null WebView, or a getScale call that throws, yields the neutral scale of 1.
			if (webView == null) return 1;
			float scale = 1f;

			try
			{
				scale = webView.getScale();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return scale;
		}

		/**
		 * Returns null below API 17, so callers must handle a missing user agent.
		 */
		public String getDefaultUserAgent(Context context) {
			return null;
		}
		
		public void setMediaPlaybackRequiresUserGesture(WebSettings webSettings, boolean requires) {
			
		}
	}

	@TargetApi(17)
	public static class WebViewApi17Impl extends BaseWebViewImpl
	{
		private WebViewApi17Impl()
		{
		}

		@Override
		public long getTime(Location location)
		{
			return location.getTime();
		}

		@Override
		public float getScale(WebView webView)
		{
			if (webView == null) return 1;
			float scale = 1f;

			try
			{
				scale = webView.getScale();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return scale;
		}

		@Override
		public String getDefaultUserAgent(Context context) {
			try
			{
				// Any Throwable is printed and the method falls through to null, the same result
				// as on older platforms.
				return WebSettings.getDefaultUserAgent(context);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return null;
		}
		
		@Override
		public void setMediaPlaybackRequiresUserGesture(
				WebSettings webSettings, boolean requires) {
			try
			{
				webSettings.setMediaPlaybackRequiresUserGesture(requires);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
