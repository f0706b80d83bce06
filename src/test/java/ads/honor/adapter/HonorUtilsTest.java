package ads.honor.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** The Honor network only starts on Honor devices running MagicUI 4+ or MagicOS 7+. */
@RunWith(RobolectricTestRunner.class)
public class HonorUtilsTest {

    @Test
    public void onlyHonorDevicesWithARecentMagicSystemCountAsHonorDevices() {
        // Robolectric's default manufacturer is not HONOR, so a plain device fails.
        assertFalse(HonorUtils.isHonorDevice());

        ShadowBuild.setManufacturer("HONOR");
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_7.0.1");
        assertTrue(HonorUtils.isHonorDevice());

        // MagicUI 4 counts as much as MagicOS 7.
        ShadowSystemProperties.override("ro.build.version.magic", "MagicUI_4.0");
        assertTrue(HonorUtils.isHonorDevice());

        // Just below 7 fails.
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_6.9.9");
        assertFalse(HonorUtils.isHonorDevice());

        // The version alone is not enough: a HUAWEI device with MagicOS 8 fails.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_8.0");
        assertFalse(HonorUtils.isHonorDevice());
    }
}
