/*
 * Drives PlayerView with Robolectric's ShadowMediaPlayer under the media model that gives a
 * MediaPlayerImpl. The player's work runs on the looper of the ThreadHandler in PlayerView's
 * static playerThread field, which is reached by reflection. runUntil alternately idles that
 * looper and the main looper until a condition holds, failing after five seconds of wall time. One
 * test follows the states from prepare through completion. The other expects a buffer stall well
 * after a finished seek to count as one buffering episode and not as a seek.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import coroutine.task.thread.ThreadHandler;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {

    private static Looper playerLooper() throws Exception {
        Field f = PlayerView.class.getDeclaredField("playerThread");
        f.setAccessible(true);
        // The field is static, so it is read with a null receiver.
        return ((ThreadHandler) f.get(null)).getHandler().getLooper();
    }

    /**
     * Runs the player thread and the main thread until the condition holds.
     */
    private static void runUntil(BooleanSupplier done) throws Exception {
        // The deadline is real time, not Robolectric's clock, so a condition that never holds ends
        // the loop and fails the assertion below.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs what is due on the player thread, advances the main clock by 10 ms,
            // and then sleeps briefly to let other real threads run.
            shadowOf(playerLooper()).idle();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void systemPlayerGoesThroughPrepareStartPauseAndCompletion() throws Exception {
        // Sixty-four zero bytes only make the file exist; what it plays as comes from the media
        // info provider.
        File episode = File.createTempFile("episode", ".mp4");
        try (FileOutputStream out = new FileOutputStream(episode)) {
            out.write(new byte[64]);
        }
        String path = episode.getAbsolutePath();
        // Every source reports a 3000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // This is the model under which the view is expected to create a MediaPlayerImpl.
        YLPlayerConfig.getInstance().setMediaModel(YLPlayerConfig.MEDIA_MODEL_3);

        Activity activity = Robolectric.setupActivity(Activity.class);
        PlayerView view = new PlayerView(activity);
        activity.setContentView(view);
        // The display hands the view its surface.
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertTrue(view.getMediaPlayer() instanceof MediaPlayerImpl);
        List<PlayerState> states = new ArrayList<>();
        // Only the new state of each change is recorded, so the list is the sequence the view went
        // through.
        view.setOnPlayerStateChanged((v, old, now) -> states.add(now));

        view.setDataSource(path);
        view.prepareAndPlay();
        runUntil(() -> states.contains(PlayerState.START));
        // The exact order is checked, not just that START was reached.
        assertEquals(List.of(PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.START), states);
        assertEquals(3000, view.getDuration());

        view.pause();
        runUntil(() -> states.contains(PlayerState.PAUSE));
        view.play();
        runUntil(() -> states.contains(PlayerState.RESUME));

        // Advancing the main clock 4 seconds passes the 3000 ms duration, so the shadow player can
        // reach completion.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        runUntil(() -> states.contains(PlayerState.COMPLETE));
        assertEquals(PlayerState.COMPLETE, view.getState());
    }

    @Test
    public void aStallLongAfterACompletedSeekIsNotCountedAsASeek() throws Exception {
        File episode = File.createTempFile("episode", ".mp4");
        try (FileOutputStream out = new FileOutputStream(episode)) {
            out.write(new byte[64]);
        }
        // The network stalls for a second at 5 s, well after the seek to 2 s has completed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
            // The stall begins at 5000 ms and lasts 1000 ms, well after the seek to 2000 ms.
            info.scheduleBufferUnderrunAtOffset(5000, 1000);
            return info;
        });
        YLPlayerConfig.getInstance().setMediaModel(YLPlayerConfig.MEDIA_MODEL_3);

        Activity activity = Robolectric.setupActivity(Activity.class);
        PlayerView view = new PlayerView(activity);
        activity.setContentView(view);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // One-slot arrays let the anonymous callback write results the test reads.
        boolean[] seekDone = new boolean[1];
        int[] bufferings = new int[1];
        view.setPlayerCallback(new PlayerViewAdapter() {
            @Override
            public void onSeekComplete(PlayerView playerView) {
                seekDone[0] = true;
            }

            @Override
            public void onBufferStateChanged(PlayerView playerView, boolean buffering) {
                if (buffering) {
                    bufferings[0]++;
                }
            }
        });
        view.setDataSource(episode.getAbsolutePath());
        view.prepareAndPlay();
        runUntil(() -> view.getState() == PlayerState.START);

        // The user drags the seek bar to 2 s, as the player UIs do.
        view.beginSeek();
        view.seekTo(2000);
        runUntil(() -> seekDone[0]);
        Looper player = playerLooper();
        runUntil(() -> {
            // the clock moves first and the player thread then handles what fell due (the stall), so the position
            // read is never one the stall has not yet stopped
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shadowOf(player).idle();
            // Going past 7000 ms means playback has run through the whole stall from 5000 to 6000
            // ms.
            return view.getCurrentPosition() > 7000;
        });

        // The stall gives one buffering start, and seek_count stays 0 because the completed seek
        // is not charged with it.
        assertEquals(1, bufferings[0]);
        assertEquals(0, view.getPlayData().seek_count);
    }
}
