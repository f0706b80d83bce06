/*
 * Checks that the touch listeners AdInteractionHelper puts on an ad's views ignore a tap near the
 * top of the view and record one tap lower down. The ad is a pair of dynamic proxies that answer
 * only the calls named in their switches. Rewards are read by reflection from AdLogManager's
 * private shouldClickBuffer, counting how often the quoted request id appears there. Since that
 * buffer lives in a singleton and may already hold entries, each assertion compares against a
 * baseline taken before any tap.
 */
package ad.callback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvorio.qingcheng.TestAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;

import ad.error.model.AdExtraInfo;
import ad.request.AdRequest2;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.log.AdLogManager;

/** The dead zone at the top of an ad: a tap there earns no reward, a tap below it does. */
@RunWith(RobolectricTestRunner.class)
public class AdInteractionHelperTest {

    /** A ready ad whose request id is the given one. */
    private static AdWrapper ad(String requestId) {
        AdConfig2 config = new AdConfig2();
        config.cp = "toutiao";
        config.placeId = "p1";
        AdRequest2 slot = new AdRequest2.Builder().setAdContentItem(new AdContentItem(config)).build();
        AdExtraInfo extra = new AdExtraInfo();
        // Only the slot, the extra info and the request id are answered here; every other method
        // falls through to TestAds.answer with a null value.
        AdInfo info = (AdInfo) Proxy.newProxyInstance(AdInfo.class.getClassLoader(), new Class<?>[]{AdInfo.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getSlot": return slot;
                        case "getExtra": return extra;
                        case "getRealRequestId": return requestId;
                        default: return TestAds.answer(m, null);
                    }
                });
        // The wrapper reports itself ready and hands out the AdInfo proxy through commonParams.
        return (AdWrapper) Proxy.newProxyInstance(AdWrapper.class.getClassLoader(), new Class<?>[]{AdWrapper.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "isReady": return true;
                        case "commonParams": return info;
                        default: return TestAds.answer(m, null);
                    }
                });
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap; both go through
        // dispatchTouchEvent so that any installed touch listener sees them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The rewards of the request id waiting in the should-click log. */
    private static int rewards(String requestId) throws Exception {
        Field buffer = AdLogManager.class.getDeclaredField("shouldClickBuffer");
        buffer.setAccessible(true);
        String lines = buffer.get(AdLogManager.getInstance()).toString();
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
        // of matches even at the end: for a buffer of "a", the quoted id, "b" and the quoted id
        // again, the split gives "a", "b" and "" for a count of 2. The quotes keep a longer id
        // that starts with this one from matching.
        return lines.split("\"" + requestId + "\"", -1).length - 1;
    }

    @Test
    public void aTapInTheDeadZoneEarnsNothingButALaterTapBelowItIsRewarded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        // Measuring and laying out at 300 by 300 gives the view real bounds, so both taps land
        // inside it.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        AdInteractionHelper.setTouchListeners(ad("dead-zone-tap"), Collections.singletonList(view), 40);
        // The baseline stands in for zero because the shared buffer may already hold entries for
        // this id.
        int before = rewards("dead-zone-tap");

        // y = 5 lies in the top band that the test expects to add nothing to the log.
        tap(view, 150, 5);
        assertEquals(before, rewards("dead-zone-tap"));

        // y = 200 is well below that band, so exactly one entry should be added.
        tap(view, 150, 200);
        assertEquals(before + 1, rewards("dead-zone-tap"));
    }
}
