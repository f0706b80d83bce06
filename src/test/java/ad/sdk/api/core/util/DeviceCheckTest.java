package ad.sdk.api.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.mediation.core.AdRuntime;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {

    @After
    public void reset() {
        // AdRuntime.oaid is static and outlives the test, so it is emptied for the tests after
        // this one.
        AdRuntime.oaid = "";
    }

    @Test
    public void aRequestWithoutAnyDeviceIdIsRecognisedAndAnOaidIsEnough() {
        // An empty ANDROID_ID and an empty oaid count as no device id. A non-empty oaid alone is
        // enough.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        AdRuntime.oaid = "";
        assertTrue(DeviceCheck.lacksDeviceId());

        AdRuntime.oaid = "oaid-1";
        assertFalse(DeviceCheck.lacksDeviceId());
    }
}
