/*
 * Requests a single location update, by Criteria or by provider name, and sets the ListView
 * overscroll header and the View overscroll mode, all through one variant chosen at class load. On
 * GINGERBREAD and later each call goes straight to the matching LocationManager, ListView or View
 * method. Before that every base method is empty, so the calls do nothing and the listener is
 * never called.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

public class MiscCompat {

	/**
	 * This field is public and non-final, so it can be reassigned from outside the class; all four
	 * static entry points read it on every call.
	 */
	public static BaseMiscImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			impl = new MiscApi9Impl();
		} else {
			impl = new BaseMiscImpl();
		}
	}

	public static void requestSingleLocation(LocationManager mLocationManager, Criteria criteria, LocationListener locationListener, Looper looper) {
		impl.requestSingleLocation(mLocationManager, criteria, locationListener, looper);
	}

	public static void requestSingleLocation(LocationManager mLocationManager, String provider, LocationListener locationListener, Looper looper) {
		impl.requestSingleLocation(mLocationManager, provider, locationListener, looper);
	}

	public static class BaseMiscImpl {

		/**
		 * Empty on older platforms: no update is requested, and locationListener gets no callback.
		 */
		public void requestSingleLocation(LocationManager mLocationManager, Criteria criteria, LocationListener locationListener, Looper looper) {

		}

		public void requestSingleLocation(LocationManager mLocationManager, String provider, LocationListener locationListener, Looper looper) {

		}

		public void setOverscrollHeader(ListView lv, Drawable d) {

		}

		public void setOverScrollMode(View v, int overscrollMode) {

		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class MiscApi9Impl extends BaseMiscImpl {

		@Override
		public void requestSingleLocation(LocationManager mLocationManager, Criteria criteria, LocationListener locationListener, Looper looper) {
			// There is no null check here, so a null manager throws NullPointerException to the
			// caller. The listener's callbacks are delivered on the given looper.
			mLocationManager.requestSingleUpdate(criteria, locationListener, looper);
		}

		@Override
		public void requestSingleLocation(LocationManager mLocationManager, String provider, LocationListener locationListener, Looper looper) {
			mLocationManager.requestSingleUpdate(provider, locationListener, looper);
		}

		@Override
		public void setOverscrollHeader(ListView lv, Drawable d) {
			lv.setOverscrollHeader(d);
		}

		@Override
		public void setOverScrollMode(View v, int overscrollMode) {
			v.setOverScrollMode(overscrollMode);
		}
	}

	public static void setOverscrollHeader(ListView lv, Drawable d) {
		impl.setOverscrollHeader(lv, d);
	}

	public static void setOverScrollMode(View v, int overScrollMode) {
		impl.setOverScrollMode(v, overScrollMode);
	}
}
