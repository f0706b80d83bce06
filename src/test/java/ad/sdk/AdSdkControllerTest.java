package ad.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evveza.ad.partner.SDKController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.base.AbstractAdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.data.coupon.TTAdProvider;

@RunWith(RobolectricTestRunner.class)
public class AdSdkControllerTest {

    @Test
    public void controllerIsFoundAndMakesTheToutiaoProviderOnce() {
        AdSdk.SdkController controller = AdSdk.getSdkController();
        // The controller is located at runtime; this checks it is the partner SDKController.
        assertTrue(controller instanceof SDKController);

        AdConfig2 config = new AdConfig2();
        config.cp = "toutiao";
        config.appKey = "5001";
        AbstractAdSdk provider = controller.getOrCreateProvider(config);

        assertTrue(provider instanceof TTAdProvider);
        // A second call with the same config returns the same provider, so providers are made once
        // and reused.
        assertSame(provider, controller.getOrCreateProvider(config));
    }

    @Test
    public void networkIsTakenFromCpAndAnUnknownOneGetsNoProvider() {
        AdConfig2 config = new AdConfig2();
        config.cp = "nosuchnetwork";
        // A placeId naming a known network does not matter. Only cp picks the network, and an
        // unknown cp gives null instead of throwing.
        config.placeId = "toutiao";
        assertNull(AdSdk.getSdkController().getOrCreateProvider(config));
    }
}
