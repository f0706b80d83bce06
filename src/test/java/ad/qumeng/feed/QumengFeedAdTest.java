package ad.qumeng.feed;

import static org.junit.Assert.assertEquals;

import com.qumeng.advlib.core.IMultiAdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bidding notices a Qumeng feed ad sends its SDK. */
@RunWith(RobolectricTestRunner.class)
public class QumengFeedAdTest {

    @Test
    public void aLostBidTellsQumengTheReasonAndTheWinnersChannelAWonBidThePrice() {
        List<String> notices = new ArrayList<>();
        IMultiAdObject sdkAd = (IMultiAdObject) Proxy.newProxyInstance(IMultiAdObject.class.getClassLoader(),
                new Class<?>[]{IMultiAdObject.class}, (p, m, a) -> {
                    // A loss is logged as price, reason code and channel; a win is logged as its
                    // price.
                    if (m.getName().equals("lossNotice")) notices.add(a[0] + " " + a[1] + " " + a[2]);
                    if (m.getName().equals("winNotice")) notices.add("win " + a[0]);
                    return null;
                });
        QumengFeedAd ad = new QumengFeedAd(sdkAd, null);

        // 150 lost to "guangdiantong" with reason 2 becomes "150 1001 gdt". Reason 4 becomes 1002,
        // and reason 0 becomes 100. A winner other than gdt or kuaishou is sent as "other".
        // Baidu's loss with reason 3 sends no notice, so four notices are expected from five
        // calls.
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(150, 4, "kuaishou", null);
        ad.biddingFail(100, 0, "fanweisdk", null);
        ad.biddingFail(100, 3, "baidu", null);
        ad.biddingSuccess(120);

        assertEquals(Arrays.asList("150 1001 gdt", "150 1002 kuaishou", "100 100 other", "win 120"), notices);
    }
}
