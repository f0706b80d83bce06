package com.zenvorio.qingcheng.main;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.UserReadConfSupporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.drama.sdk.DramaApi;
import app.movie.ReadConfApi;

/**
 * What a list screen does to play a drama: open the player at a movie's episode (own dramas) or
 * fetch the partner drama by its third-party id and open it; the static helpers hold the work, the
 * default methods are the names the presenters call.
 */
public interface MoviePlaySupper {

    default void onPlayStart() {
        loadPlayConfig(this);
    }

    default void showEpisode(int movieId, int episodeId, String trace) {
        playEpisode(this, movieId, episodeId, trace);
    }

    default void playEpisodeTrace(long thirdMovieId, int movieId, int episodeId, String trace) {
        openMovieByThirdId(this, thirdMovieId, movieId, episodeId, trace);
    }

    default int getPlayIndex(MovieItem item, ArrayList<MovieItem> list) {
        return findPlayIndex(this, item, list);
    }

    default void playEpisodeWithTrace(int movieId, int episodeId, long thirdMovieId, String trace) {
        playWithFollowCheck(this, movieId, episodeId, thirdMovieId, trace);
    }

    /** Loads the reading/playing init config before play starts. */
    static void loadPlayConfig(MoviePlaySupper self) {
        // Only an implementer that is also a UserReadConfSupporter is passed on; any other passes
        // null.
        ReadConfApi.loadReadConfig(self instanceof UserReadConfSupporter ? (UserReadConfSupporter) self : null);
    }

    static void playEpisode(MoviePlaySupper self, int movieId, int episodeId, String trace) {
        MultiVideoActivity.startMovieById(Util.getContext(), movieId, episodeId, trace);
    }

    /** Partner dramas open from the drama SDK's record, at the episode episodeId - movieId. */
    static void openMovieByThirdId(MoviePlaySupper self, long thirdMovieId, int movieId, int episodeId, String trace) {
        // The result is cast to a DPDrama list. A null or empty result opens nothing and reports
        // nothing.
        DramaApi.requestDramas(null, new ArrayList<>(Collections.singletonList(thirdMovieId))).onSuccess(result -> {
            List<? extends DPDrama> dramas = (List<? extends DPDrama>) result;
            if (dramas == null || dramas.isEmpty()) {
                return;
            }
            DPDrama drama = dramas.get(0);
            // The episode is episodeId minus movieId, at least 1. For example, 1000 and 1003 give
            // 3, and episodeId 1000 or lower gives 1.
            drama.index = Math.max(1, episodeId - movieId);
            MultiVideoActivity.startDramaWithTrace(Util.getContext(), drama, movieId, trace);
        });
    }

    /** The index of the item's episode in the list, or -1. */
    static int findPlayIndex(MoviePlaySupper self, MovieItem item, ArrayList list) {
        // A null item or list gives -1, with no search.
        if (item == null || list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            MovieItem other = (MovieItem) list.get(i);
            // Both ids must match, and the first match wins.
            if (other.getMovieId() == item.getMovieId() && other.getEpisodeId() == item.getEpisodeId()) {
                return i;
            }
        }
        return -1;
    }

    static void playWithFollowCheck(MoviePlaySupper self, int movieId, int episodeId, long thirdMovieId, String trace) {
        // A positive partner id goes through the drama SDK. 0 or below opens the app's own player.
        if (thirdMovieId > 0) {
            openMovieByThirdId(self, thirdMovieId, movieId, episodeId, trace);
        } else {
            playEpisode(self, movieId, episodeId, trace);
        }
    }
}
