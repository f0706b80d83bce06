package com.zenvorio.data.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.UserInfo2;
import app.data.UserSetting;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class UserSettingConfImpTest {

    @Test
    public void settingsWrittenThroughTheStoreAreThereAfterAReload() {
        // get gives the store's instance, and its setters write through to storage.
        UserSetting setting = CacheManager.INSTANCE.get(UserSetting.class);
        setting.setPrivacyAgreement(true);
        setting.setRunMode(3);

        // create builds a fresh object from storage, so these values come from the store and not
        // from the instance set above.
        UserSetting reloaded = CacheManager.INSTANCE.create(UserSetting.class);

        assertTrue(reloaded instanceof UserSettingConfImp);
        assertTrue(reloaded.isPrivacyAgreement());
        assertEquals(3, reloaded.getRunMode());
    }

    @Test
    public void aLoggedInUserPutAsAWholeIsReadBackAfterAReload() {
        UserInfo2 user = new UserInfo2();
        user.setToken("t-123");
        user.setNickName("viewer");
        // put stores the whole object, and the reload below reads back its fields.
        CacheManager.INSTANCE.put(UserInfo2.class, user);

        UserInfo2 reloaded = CacheManager.INSTANCE.create(UserInfo2.class);

        assertEquals("t-123", reloaded.getToken());
        assertEquals("viewer", reloaded.getNickName());
    }
}
