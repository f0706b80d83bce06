/*
 * Builds a minimal toutiao request and checks that its sdkDebug flag follows AdSdk.config.debug,
 * including a case with debug off and GDPR on. tearDown resets both static switches so later tests
 * start from false.
 */
package ad.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.mediation.core.AdRuntime;
import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

@RunWith(RobolectricTestRunner.class)
public class AdRequest2Test {

    @After
    public void tearDown() {
        AdSdk.config.debug = false;
        AdRuntime.gdprEnabled = false;
    }

    private static AdRequest2 build() {
        AdConfig2 config = new AdConfig2();
        config.cp = "toutiao";
        config.placeId = "p1";
        return new AdRequest2.Builder().setAdContentItem(new AdContentItem(config)).build();
    }

    @Test
    public void aRequestIsMarkedSdkDebugByTheSdkDebugSwitch() {
        AdSdk.config.debug = true;
        assertTrue(build().sdkDebug);

        AdSdk.config.debug = false;
        // GDPR on with debug off must still give false.
        AdRuntime.gdprEnabled = true;
        assertFalse(build().sdkDebug);
    }
}
