package app.ad.load.reward.galtedor;

import static org.junit.Assert.assertEquals;

import com.galtedor.adsdk.video.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bidding notices a Galtedor reward ad sends its SDK. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdAdapterTest {

    @Test
    public void aLostBidTellsGaltedorTheReasonForTheLoserCodeAWonBidThePrice() {
        List<String> notices = new ArrayList<>();
        // An anonymous subclass records each notice instead of passing it on.
        RewardVideoAd sdkAd = new RewardVideoAd(RuntimeEnvironment.getApplication(), "p1", 1, null) {
            @Override
            public void sendWinNotification(int price) {
                notices.add("win " + price);
            }

            @Override
            public void sendLossNotification(int price, int reason) {
                notices.add(price + " " + reason);
            }
        };
        RewardAdAdapter ad = new RewardAdAdapter(sdkAd, null);

        // Reasons map 0→1, 2→3, 4→3, 1→4; each loss price is passed through unchanged.
        ad.biddingFail(100, 0, "", null);
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(150, 4, "kuaishou", null);
        ad.biddingFail(150, 1, "baidu", null);
        ad.biddingSuccess(120);

        // The win notice carries exactly the price given to biddingSuccess.
        assertEquals(Arrays.asList("100 1", "150 3", "150 3", "150 4", "win 120"), notices);
    }
}
