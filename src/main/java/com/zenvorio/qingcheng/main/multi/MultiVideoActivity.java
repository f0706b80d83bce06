package com.zenvorio.qingcheng.main.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.dp.DPDrama;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.bean.TTDPDrama;
import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * The player page every list opens: hosts a {@link MultiVideoFragment} with the movie (own drama,
 * from an episode) or the partner drama it was started for. The start methods are the forms the
 * callers use; all of them land in {@link #start(Context, Bundle)}.
 */
public class MultiVideoActivity extends AppCompatActivity {

    public MultiVideoFragment fragment;
    /** Landscape chosen by the user's button (not by rotating); back returns to auto rotation. */
    public boolean manualLandscape;
    public boolean autoLandscape = true;

    public static void start(Context context, Bundle args) {
        Intent intent = new Intent(context, MultiVideoActivity.class).putExtras(args);
        // startActivity from a non-Activity context, such as the application, throws on Android
        // unless the new-task flag is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Page type 2 marks the player page; the episode id travels under "playId", -1 when none is
     * chosen.
     */
    static Bundle movieArgs(int movieId, int episodeId, String trace) {
        Bundle args = new Bundle();
        args.putInt("movie_id", movieId);
        args.putInt("playId", episodeId);
        args.putInt("page_type", 2);
        args.putString("trace", trace);
        return args;
    }

    static Bundle dramaArgs(DPDrama drama, int movieId, int pageFrom, String trace) {
        Bundle args = movieArgs(movieId, -1, trace);
        // Stored as a TTDPDrama, the type MultiVideoFragment checks to pick the partner-drama
        // player for its first page.
        args.putSerializable("dpDrama", TTDPDrama.copy(drama));
        args.putInt("pageFrom", pageFrom);
        return args;
    }

    public static void startMovieById(Context context, int movieId, int episodeId, String trace) {
        start(context, movieArgs(movieId, episodeId, trace));
    }

    public static void launch(Context context, int movieId, int episodeId, String trace) {
        startMovieById(context, movieId, episodeId, trace);
    }

    public static void startMovieFrom(Context context, int movieId, int pageFrom) {
        // No episode and no trace; only the source page is passed.
        Bundle args = movieArgs(movieId, -1, "");
        args.putInt("pageFrom", pageFrom);
        start(context, args);
    }

    public static void startMovieItemWithTrace(Context context, MovieItem item, String trace) {
        Bundle args = movieArgs(item.getMovieId(), item.getEpisodeId(), trace);
        args.putSerializable("movie", item);
        start(context, args);
    }

    public static void start(Context context, MovieItem item, String trace) {
        startMovieItemWithTrace(context, item, trace);
    }

    public static void startMovieItem(View view, MovieItem item, int pageFrom) {
        Bundle args = movieArgs(item.getMovieId(), item.getEpisodeId(), "");
        args.putSerializable("movie", item);
        args.putInt("pageFrom", pageFrom);
        start(view.getContext(), args);
    }

    public static void startMovieItem(Context context, MovieItem item, int pageFrom) {
        Bundle args = movieArgs(item.getMovieId(), item.getEpisodeId(), "");
        args.putSerializable("movie", item);
        args.putInt("pageFrom", pageFrom);
        start(context, args);
    }

    public static void startDramaWithTrace(Context context, DPDrama drama, int movieId, String trace) {
        // Partner dramas started this way report source page 0.
        start(context, dramaArgs(drama, movieId, 0, trace));
    }

    public static void startDramaFrom(Context context, DPDrama drama, int pageFrom, int movieId, String trace) {
        start(context, dramaArgs(drama, movieId, pageFrom, trace));
    }

    public static void startDramaFrom(View view, DPDrama drama, int pageFrom, int movieId, String trace) {
        startDramaFrom(view.getContext(), drama, pageFrom, movieId, trace);
    }

    public static void startDramaFromView(View view, DPDrama drama, int movieId) {
        startDramaWithTrace(view.getContext(), drama, movieId, "");
    }

    public static void launchDrama(Context context, DPDrama drama, int movieId) {
        startDramaWithTrace(context, drama, movieId, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The code-made root needs this id so the transaction and findFragmentById below address
        // it.
        root.setId(R.id.fragment_container);
        setContentView(root);
        // On first creation the intent extras, or an empty Bundle, become the fragment's
        // arguments; after recreation the restored fragment is looked up instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            fragment = new MultiVideoFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        } else {
            fragment = (MultiVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /** The player's speed label lives in the page's bottom bar. */
    public void updateSpeed(String speed) {
        // fragment is null when no fragment was found after recreation; the call is then dropped.
        if (fragment != null) {
            fragment.updateSpeed(speed);
        }
    }

    public void hideBottomBar(boolean hide) {
        if (fragment != null) {
            fragment.hideBottomBar(hide);
        }
    }
}
