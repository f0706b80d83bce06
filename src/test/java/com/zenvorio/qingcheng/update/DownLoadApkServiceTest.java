/*
 * Runs DownLoadApkService under Robolectric against the test backend, giving it a URL for a file
 * the backend does not have. The test checks that starting the service posts exactly one
 * notification, then waits for the service to stop itself and for that notification to be removed.
 */
package com.zenvorio.qingcheng.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownLoadApkServiceTest {

    /** A download that fails (the server has no such file) ends the service and takes its progress notification away. */
    @Test
    public void aFailedDownloadStopsTheServiceAndItsNotification() throws Exception {
        TestBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadApkService.class)
                .putExtra("url", "https://api.example/app/update/no-such.apk");
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1; the stop is polled for below rather than asserted at once, because the failure
        // comes later.
        DownLoadApkService service = Robolectric.buildService(DownLoadApkService.class, intent).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals(0, shadowOf(notifications).size());
    }
}
