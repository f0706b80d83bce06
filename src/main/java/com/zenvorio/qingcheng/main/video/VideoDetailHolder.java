/*
 * A list item holder that reuses the shared video holder and adds a fade-and-slide show or hide of
 * the movie info panel, driven by Boolean payloads on partial rebinds. initView lets the base set
 * up its views, then fixes the slide distance. The payload bind passes each Boolean to
 * animateVisibility. A hide that finishes goes through resetView, so the next show starts from a
 * known rest state.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.List;

import app.movie.ListStateProvider;

public class VideoDetailHolder extends VideoViewHolder {

    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    private float slideDistance;


    public VideoDetailHolder(Context context, ViewGroup parent,
                             ListStateProvider listener) {
        super(context, parent,listener);
    }

    /**
     * Scales by screen density, e.g. 6 dp at density 3 gives 18 px.
     */
    private float dpToPx(float dp) {
        return dp * itemView.getResources().getDisplayMetrics().density;
    }

    private void resetView() {
        movieInfoLayout.setVisibility(View.GONE);
        movieInfoLayout.setAlpha(1f);
        movieInfoLayout.setTranslationY(0);
    }

    private void animateVisibility(boolean isVisible) {
        if (movieInfoLayout == null) return;
        // Cancelling first means a pending hide's end action, which only runs on a normal end,
        // cannot set the panel back to GONE after a new show begins.
        movieInfoLayout.animate().cancel();
        if (isVisible) {
            if (movieInfoLayout.getVisibility() != View.VISIBLE) {
                movieInfoLayout.setVisibility(View.VISIBLE);
                movieInfoLayout.setAlpha(0f);
                movieInfoLayout.setTranslationY(slideDistance);
                // In landscape the panel goes back to GONE, so only its alpha and offset are
                // prepared for the animation below.
                if (movieInfoLayout.getResources().getConfiguration()
                        .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    movieInfoLayout.setVisibility(View.GONE);
                }


            }
            // Runs from the prepared start values, or from the current values if the panel was
            // already visible, to full alpha and zero offset in 10 ms.
            movieInfoLayout.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setDuration(10)
                    .setInterpolator(interpolator)
                    .start();
        } else {
            // A panel that is not visible has nothing to fade, so it jumps straight to the rest
            // state resetView also sets.
            if (movieInfoLayout.getVisibility() != View.VISIBLE) {
                movieInfoLayout.setVisibility(View.GONE);
                movieInfoLayout.setAlpha(1f);
                movieInfoLayout.setTranslationY(0);
                return;
            }
            // Fades out while sliding down by slideDistance; resetView then restores GONE, alpha 1
            // and offset 0.
            movieInfoLayout.animate()
                    .alpha(0f)
                    .translationY(slideDistance)
                    .setDuration(10)
                    .setInterpolator(interpolator)
                    .withEndAction(this::resetView)
                    .start();

        }
    }

    @Override
    public void initView() {
        super.initView();
        slideDistance = dpToPx(6);
    }

    @Override
    public void onBindViewHolder(MovieItem movie) {
        super.onBindViewHolder(movie);


    }

    @Override
    public void onBindViewHolder(MovieItem movie, List<Object> payloads) {
        super.onBindViewHolder(movie, payloads);
        // a Boolean payload shows or hides the movie info panel
        for (Object payload : payloads) {
            // Payloads of other types are ignored here; if several Booleans arrive, each runs in
            // order and the last one decides.
            if (payload instanceof Boolean) {
                animateVisibility((Boolean) payload);
            }
        }
    }
}
