package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class AppInfoConfigTest {

    @Before
    public void freshInstall() {
        AppInfoConfig config = CacheManager.INSTANCE.get(AppInfoConfig.class);
        config.setDeviceId("");
        config.setOaid("");
        config.setAndroidId("");
        config.setUuid("");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void theIdMadeBeforeConsentSurvivesARestartAndStaysAfterConsent() {
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
        String id = AppInfoConfig.resolveDeviceId();
        assertEquals(32, id.length());
        assertNotEquals("a1b2c3d4e5f60718", id);

        AppInfoConfig afterRestart = CacheManager.INSTANCE.create(AppInfoConfig.class);
        assertEquals(id, afterRestart.getDeviceId());

        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        assertEquals(id, AppInfoConfig.resolveDeviceId());
    }

    @Test
    public void afterConsentTheAndroidIdIsTakenWhenThereIsNoOaid() {
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        assertEquals("a1b2c3d4e5f60718", AppInfoConfig.resolveDeviceId());
        assertEquals("a1b2c3d4e5f60718", CacheManager.INSTANCE.create(AppInfoConfig.class).getDeviceId());
    }
}
