package app.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.MovieEpisodeItem;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.main.video.VideoFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import backend.UserHandlers;

/**
 * The player presenter's rules: a locked episode unlocks by coins (spending its price, refused
 * without enough) or by a watched reward ad (spending nothing, one episode per ad), and playback
 * resumes where the episode was left unless that is too near its start or end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPresenterTest {

    private static int coins() throws Exception {
        return TestBackend.call("/app/user/userInfo").getAsJsonObject().get("amount").getAsInt();
    }

    /** The device's account, which the app's requests name. */
    private static String device() throws Exception {
        return TestBackend.call("/app/user/userInfo").getAsJsonObject().get("userId").getAsString();
    }

    private static int isFee(int movieId, int index) throws Exception {
        return TestBackend.call("/app/movie/getInfo?movieId=" + movieId).getAsJsonObject()
                .getAsJsonArray("list").get(index).getAsJsonObject().get("isFee").getAsInt();
    }

    @Test
    public void coinUnlockSpendsThePriceAndIsRefusedWithoutEnoughCoins() throws Exception {
        VideoFragment page = VideoFragmentTest.playerPage(VideoFragmentTest.openDrama(2000, 10).get());
        VideoPresenter presenter = page.presenter;
        MovieItem fourth = (MovieItem) presenter.getMovieList().get(3);
        assertFalse(presenter.isPlayable(3));
        // the app asks as the device's account; one coin short of the price
        UserHandlers.setCoins(device(), 29);
        presenter.startUnlock(fourth, 3);
        assertTrue(TestBackend.waitFor(() -> "购买失败".equals(TestBackend.lastToast())));
        assertFalse(presenter.isPlayable(3));
        assertEquals(1, isFee(2000, 3));
        assertEquals(29, coins());

        UserHandlers.setCoins(device(), 30);
        presenter.startUnlock(fourth, 3);
        assertTrue(TestBackend.waitFor(() -> presenter.isPlayable(3)));
        assertEquals(0, coins());
        assertEquals(0, isFee(2000, 3));
        // one episode bought: the next one stays locked
        assertFalse(presenter.isPlayable(4));
    }

    @Test
    public void rewardAdUnlockSpendsNoCoinsAndUnlocksOneEpisode() throws Exception {
        VideoFragment page = VideoFragmentTest.playerPage(VideoFragmentTest.openDrama(3000, 12).get());
        VideoPresenter presenter = page.presenter;
        assertFalse(presenter.isPlayable(3));
        // coins enough for the episode: the ad unlock still spends none
        UserHandlers.setCoins(device(), 100);

        // the reward ad for the fourth episode was watched to the end
        presenter.handleAdResponse(new AdResponse(5, 100f), 3);
        assertTrue(TestBackend.waitFor(() -> presenter.isPlayable(3)));
        assertTrue(TestBackend.waitFor(() -> {
            try {
                return isFee(3000, 3) == 0;
            } catch (Exception e) {
                return false;
            }
        }));
        assertFalse(presenter.isPlayable(4));
        assertEquals(100, coins());
    }

    @Test
    public void playResumesWhereTheEpisodeWasLeftExceptNearItsStartOrEnd() throws Exception {
        VideoFragment page = VideoFragmentTest.playerPage(VideoFragmentTest.openDrama(4000, 8).get());
        VideoPresenter presenter = page.presenter;
        // one free episode each, so no save of one case touches another's record
        assertEquals(30000L, resumeAt(presenter, (MovieItem) presenter.getMovieList().get(0), 30000));
        assertEquals(0L, resumeAt(presenter, (MovieItem) presenter.getMovieList().get(1), 1500));
        assertEquals(0L, resumeAt(presenter, (MovieItem) presenter.getMovieList().get(2), 59000));
    }

    private static long resumeAt(VideoPresenter presenter, MovieItem item, int savedOffset) throws Exception {
        MovieEpisodeItem saved = new MovieEpisodeItem();
        saved.setMovieId(item.getMovieId());
        saved.setEpisodeId(item.getEpisodeId());
        saved.setPlayOffset(savedOffset);
        saved.setTotalDuration(60000);
        Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance().getEpisodeDao().insert(saved)).get();
        item.setTotalDuration(60000);
        item.setPlayOffset(-1);
        presenter.loadPlayOffset(item);
        assertTrue(TestBackend.waitFor(() -> item.getPlayOffset() != -1));
        return item.getPlayOffset();
    }
}
