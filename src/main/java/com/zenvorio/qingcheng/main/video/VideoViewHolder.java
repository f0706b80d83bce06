/*
 * Binds one feed item (a MovieItem) into a full-screen video page: title, episode count, status
 * tag, cover, follow and like state, recommend text and the unlock panel. A full bind redraws
 * everything, while a payload bind changes only the parts named by the payload and plays a bounce
 * or burst animation when follow or like turns on. The last bound follow and like states are kept
 * in view tags so the payload path can spot that change. Each running animation is stored in a
 * view tag so a new run first cancels the old one. Views are looked up in initView, and the bind
 * methods use those fields.
 */
package com.zenvorio.qingcheng.main.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.conf.RewardUnlockConf;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.expand.ExpandableTextLayout;

import java.util.List;
import java.util.Locale;

import app.cache.ad.AdRewardController;
import app.data.UnlockHelper;
import app.data.UserInfo2;
import app.data.UserSetting;
import app.config.bean.CoinCfgBean;
import app.common.util.ImageLoader;
import app.movie.ListStateProvider;
import app.movie.PlayCountFormatter;
import app.movie.SelectedPositions;
import app.video.speed.layout.LayoutSize;
import app.lib.cache.CacheManager;
import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;

public class VideoViewHolder extends BaseViewHolder<MovieItem> {

    public static int maxVisibleCount = 5;
    public ImageView coverImage;
    public ImageView likeBurstImage;
    public ImageView likeImage;
    public ImageView followImage;
    public ImageView unlockCoinImage;
    public ImageView unlockVipImage;
    public ViewGroup unlockLayout;
    public ViewGroup unlockVipLayout;
    public ViewGroup unlockMoneyLayout;
    public ViewGroup unlockAdLayout;
    public ViewGroup movieInfoLayout;
    public TextView unlockVipText;
    public TextView unlockMoneyText;
    public TextView unlockAdText;
    public TextView titleText;
    public TextView timerText;
    public ExpandableTextLayout expandableText;
    public TextView followNumText;
    public TextView likeNumText;
    public TextView tagText;
    public TextView nextText;
    public TextView totalText;
    /**
     * Supplies the expanded or collapsed state that decides whether the movie info block shows in
     * portrait; may be null, in which case orientation alone decides.
     */
    public ListStateProvider listener;
    public View titleContainer;
    public View speedView;
    public View speedHintView;
    public View landscapeView;
    public View moreView;
    /**
     * The endless alpha pulse on speedView; set by showSpeedHint and cleared by hideSpeedHint, so
     * a non-null value means a pulse may still be running.
     */
    private Animator speedAnimator;

    public VideoViewHolder(Context context, ViewGroup root, ListStateProvider l) {
        super(context, root, R.layout.item_video_play);
        listener = l;
    }

    /**
     * Falls back to defaultValue when the tag is unset or not a Boolean. Callers pass the new
     * state as the default, so with no stored tag the old and new states match and no animation
     * fires.
     */
    private boolean getTagBoolean(View view, int key, boolean defaultValue) {
        Object value = view.getTag(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * An expanded description hides the landscape button; when collapsed, the button shows only in
     * portrait.
     */
    private void updateLandscapeVisibility(boolean expand) {
        if (expand) {
            landscapeView.setVisibility(View.GONE);
        } else {
            int orientation = itemView.getContext().getResources().getConfiguration().orientation;
            landscapeView.setVisibility(orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Plays a press-and-release scale bounce: 110 ms down to 0.86, 190 ms up to 1.22 with a strong
     * overshoot (tension 3.2), then 150 ms back to 1, about 450 ms in all. The end and cancel
     * handlers both restore scale 1 and clear the tag, so a cut-off run never leaves the view
     * scaled.
     */
    private void bounceView(View target) {
        if (target == null) {
            return;
        }
        // Cancelling the previous set runs its cancel handler, which clears the tag before the new
        // set is stored below.
        Object running = target.getTag(R.id.tag_bouncy_animator);
        if (running instanceof Animator) {
            ((Animator) running).cancel();
        }
        // A ViewPropertyAnimator run is a separate animation and would fight the new scale values,
        // so it is cancelled too.
        target.animate().cancel();
        target.setScaleX(1f);
        target.setScaleY(1f);

        ObjectAnimator down1 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.86f);
        ObjectAnimator down2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.86f);
        down1.setDuration(110);
        down2.setDuration(110);
        down1.setInterpolator(new AccelerateDecelerateInterpolator());
        down2.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator up1 = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.86f, 1.22f);
        ObjectAnimator up2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.86f, 1.22f);
        up1.setDuration(190);
        up2.setDuration(190);
        OvershootInterpolator overshoot = new OvershootInterpolator(3.2f);
        up1.setInterpolator(overshoot);
        up2.setInterpolator(overshoot);

        ObjectAnimator settle1 = ObjectAnimator.ofFloat(target, View.SCALE_X, 1.22f, 1f);
        ObjectAnimator settle2 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 1.22f, 1f);
        settle1.setDuration(150);
        settle2.setDuration(150);
        settle1.setInterpolator(new AccelerateDecelerateInterpolator());
        settle2.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(down1).with(down2);
        // after(down1) starts the grow phase at 110 ms; the settle phase then starts when up1
        // ends, at 300 ms.
        set.play(up1).with(up2).after(down1);
        set.play(settle1).with(settle2).after(up1);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setScaleX(1f);
                target.setScaleY(1f);
                target.setTag(R.id.tag_bouncy_animator, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.setScaleX(1f);
                target.setScaleY(1f);
                target.setTag(R.id.tag_bouncy_animator, null);
            }
        });
        target.setTag(R.id.tag_bouncy_animator, set);
        set.start();
    }

    private void bounceFollow() {
        bounceView(followImage);
    }

    private void bounceLike() {
        bounceView(likeImage);
    }

    /**
     * Floats the burst icon upward while it fades in, pops in size and fades out. It shares the
     * tag key with bounceView, but on a different view, so the two never cancel each other.
     * Starting state is alpha 0, scale 0.85, no offset.
     */
    private void playLikeAnimation() {
        if (likeBurstImage == null) {
            return;
        }
        Object running = likeBurstImage.getTag(R.id.tag_bouncy_animator);
        if (running instanceof Animator) {
            ((Animator) running).cancel();
        }
        likeBurstImage.animate().cancel();
        likeBurstImage.setAlpha(0f);
        likeBurstImage.setScaleX(0.85f);
        likeBurstImage.setScaleY(0.85f);
        likeBurstImage.setTranslationY(0f);
        likeBurstImage.setVisibility(View.VISIBLE);

        float density = likeBurstImage.getResources().getDisplayMetrics().density;
        // The rise is 26 dp turned into pixels and negated to move up; at density 3.0 that is -78
        // px.
        float moveY = -26f * density;

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(likeBurstImage, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(80);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator up = ObjectAnimator.ofFloat(likeBurstImage, View.TRANSLATION_Y, 0f, moveY);
        up.setDuration(520);
        up.setInterpolator(new AccelerateDecelerateInterpolator());

        float pop = 1.35f;
        ObjectAnimator popX = ObjectAnimator.ofFloat(likeBurstImage, View.SCALE_X, 0.85f, pop);
        ObjectAnimator popY = ObjectAnimator.ofFloat(likeBurstImage, View.SCALE_Y, 0.85f, pop);
        popX.setDuration(520);
        popY.setDuration(520);
        OvershootInterpolator popInterp = new OvershootInterpolator(1.4f);
        popX.setInterpolator(popInterp);
        popY.setInterpolator(popInterp);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(likeBurstImage, View.ALPHA, 1f, 0f);
        fadeOut.setDuration(360);
        fadeOut.setStartDelay(160);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(fadeIn);
        // The rise and the pop to 1.35 start when the 80 ms fade-in ends and run 520 ms, finishing
        // at 600 ms.
        set.play(up).with(popX).with(popY).after(fadeIn);
        // fadeOut starts with the rise, so its 160 ms delay counts from 80 ms: it fades from 240
        // ms to 600 ms and ends with the motion.
        set.play(fadeOut).with(up).with(popX).with(popY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetLikeView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetLikeView();
            }
        });
        likeBurstImage.setTag(R.id.tag_bouncy_animator, set);
        set.start();
    }

    /**
     * Puts the burst icon back to a hidden, neutral state and drops the stored animator; used on
     * both end and cancel.
     */
    private void resetLikeView() {
        if (likeBurstImage == null) {
            return;
        }
        likeBurstImage.setTag(R.id.tag_bouncy_animator, null);
        likeBurstImage.setVisibility(View.GONE);
        likeBurstImage.setAlpha(0f);
        likeBurstImage.setScaleX(1f);
        likeBurstImage.setScaleY(1f);
        likeBurstImage.setTranslationY(0f);
    }

    public void onItemChanged(int hashCode) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        movieInfoLayout = itemView.findViewById(R.id.fl_movie_info);
        tagText = itemView.findViewById(R.id.text_movie_tag);
        speedView = itemView.findViewById(R.id.img_speed);
        totalText = itemView.findViewById(R.id.text_movie_total);
        unlockCoinImage = itemView.findViewById(R.id.image_unlock_coin);
        unlockVipImage = itemView.findViewById(R.id.image_unlock_vip);
        coverImage = itemView.findViewById(R.id.image_cover);
        followImage = itemView.findViewById(R.id.image_follow);
        likeBurstImage = itemView.findViewById(R.id.vector_like_1);
        likeImage = itemView.findViewById(R.id.image_like);
        titleText = itemView.findViewById(R.id.text_movie_title);
        followNumText = itemView.findViewById(R.id.text_follow_num);
        likeNumText = itemView.findViewById(R.id.text_like_num);
        nextText = itemView.findViewById(R.id.text_next);
        expandableText = itemView.findViewById(R.id.exp_layout);
        // Collapsed text is capped at two lines; the listener below keeps the landscape button in
        // step with expand and collapse.
        expandableText.setCollapsedMaxLines(2);
        expandableText.setListener(expand ->{
        updateLandscapeVisibility(expand);
    });

        unlockLayout = itemView.findViewById(R.id.ll_unlock);
        // consumes clicks on the unlock panel
        unlockLayout.setOnClickListener(v -> {

        });
        unlockVipText = itemView.findViewById(R.id.text_unlock_vip);
        unlockMoneyText = itemView.findViewById(R.id.text_unlock_money);
        unlockVipLayout = itemView.findViewById(R.id.ll_unlock_vip);
        unlockMoneyLayout = itemView.findViewById(R.id.ll_unlock_money);
        timerText = itemView.findViewById(R.id.text_timer);
        titleContainer = itemView.findViewById(R.id.fl_title_container);

        proxyClick(followImage, followNumText, likeImage, likeNumText, titleText, titleContainer);

        unlockAdLayout = itemView.findViewById(R.id.ll_unlock_ad);
        unlockAdText = itemView.findViewById(R.id.text_unlock_ad);
        proxyClick(unlockVipLayout, unlockMoneyLayout, unlockAdLayout);
        moreView = itemView.findViewById(R.id.fl_movie_more);
        // Run modes 2 and 3 hide follow and more. In those modes the more view also gets no click
        // proxy, and updateMovieInfoVisibility keeps it hidden.
        if (CacheManager.instance.get(UserSetting.class).getRunMode() == 2 || CacheManager.instance.get(UserSetting.class).getRunMode() == 3){
            followImage.setVisibility(View.GONE);
            followNumText.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        }else{
            proxyClick(moreView);
        }
        // The burst icon stays hidden until playLikeAnimation shows it.
        if (likeBurstImage != null) {
            likeBurstImage.setVisibility(View.GONE);
        }
        speedHintView = itemView.findViewById(R.id.ll_speed_hint);
        if (speedHintView != null) {
            speedHintView.setVisibility(View.GONE);
        }
        landscapeView = itemView.findViewById(R.id.ll_video_landscape);
        proxyClick(landscapeView);

    }

    /**
     * Orientation sets a first visibility: visible in portrait, gone in landscape. In portrait
     * with a listener, isEnabled() then overrides the info block, so a disabled listener hides it
     * even in portrait. The more view follows orientation only outside run modes 2 and 3.
     */
    public void updateMovieInfoVisibility() {
        int orientation = itemView.getResources().getConfiguration().orientation;
        int visibility = orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE;
        movieInfoLayout.setVisibility(visibility);
        if (CacheManager.instance.get(UserSetting.class).getRunMode() == 2 || CacheManager.instance.get(UserSetting.class).getRunMode() == 3){
            moreView.setVisibility(View.GONE);
        }else{
            moreView.setVisibility(visibility);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT && listener != null) {
            boolean expand = listener.isEnabled();
            movieInfoLayout.setVisibility(expand ? View.VISIBLE : View.GONE);

        }
    }

    public void clickFollow() {
        // performClick sends a programmatic follow through the same click path as a tap.
        followImage.performClick();
    }

    public void clickLike() {
        likeImage.performClick();
    }

    /**
     * Cancelling an ObjectAnimator leaves alpha at its current value, so alpha is set back to 1.
     * Nulling the field lets the next showSpeedHint start a fresh pulse.
     */
    public void hideSpeedHint() {
        if (speedHintView != null) {
            speedHintView.setVisibility(View.GONE);
        }
        if (speedAnimator != null) {
            speedAnimator.cancel();
            speedAnimator = null;
        }
        if (speedView != null) {
            speedView.animate().cancel();
            speedView.setAlpha(1f);
        }
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Hides the whole panel early when VIP unlock is unavailable, the coin switch status is 2 and
     * the reward-ad check on the top eCPM fails. Otherwise the panel shows only for a paid first
     * episode and a non-VIP user; an empty episode list also hides it. The single VIP, money and
     * ad buttons are not toggled here.
     */
    public void updateUnlockView(MovieItem item) {

        Logger.debug("video_ad_reward","title = "+(item.getList().isEmpty() ? "" : item.getList().get(0).name));
        boolean isShowMoneyModel = RewardUnlockConf.showRewardAd(AdRewardController.getInstance().getTopEcpm());
        if (!UnlockHelper.isVipUnlockAvailable() && CacheManager.instance.get(CoinCfgBean.class).getSwitchStatus() == 2 && !isShowMoneyModel) {
            unlockLayout.setVisibility(View.GONE);
            Logger.debug("video_ad_reward","三个解锁按钮都不展示，则不展示解锁ui");
            return;
        }
        Logger.debug("video_ad_reward",(isShowMoneyModel?"显示解锁入口":"不展示解锁入口")+"，广告池价格最高的广告："+AdRewardController.getInstance().getTopEcpm());
        if (item.getList().isEmpty() || item.getList().get(0).isFree() || CacheManager.instance.get(UserInfo2.class).isVip()) {
            unlockLayout.setVisibility(View.GONE);
        } else {
            unlockLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean isUnlockVisible() {
        return unlockLayout.getVisibility() == View.VISIBLE;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MovieItem item) {
        titleText.setText(item.getName());
        // Full flag 1 means finished; for example totalCnt 80 gives "共80集" when finished and
        // "连载至80集" otherwise.
        String totalStr = item.getFullFlag() == 1 ? "共%d集" : "连载至%d集";
        totalText.setText(String.format(Locale.getDefault(), totalStr, item.getTotalCnt()));
        tagText.setText(item.getFullFlag() == 1 ? "已完结" : "连载中");
        tagText.setTextColor(ContextCompat.getColor(tagText.getContext(), item.getFullFlag() == 1 ? R.color.color_finish : R.color.color_continue));
        int id = item.getMovieId();
        // Every bind loads the cover and marks the id as selected (marking it again changes nothing).
        ImageLoader.loadImage(coverImage, item.imgUrl);
        // Every bind loads the cover and marks the id as selected (marking it again changes
        // nothing).
        SelectedPositions.selectPosition(id);
        followImage.setSelected(item.isInShelf());
        // The tag records the bound follow state, which the payload bind compares against to
        // decide whether to bounce.
        followImage.setTag(R.id.tag_follow_selected, item.isInShelf());
        updateUnlockView(item);
        followNumText.setText(item.isInShelf() ? "已追剧" : "追剧");
        if (!item.getList().isEmpty()) {
            boolean liked = item.getList().get(0).isLiked();
            likeImage.setSelected(liked);
            // Same as the follow tag: the payload bind reads this to detect a change from not
            // liked to liked.
            likeImage.setTag(R.id.tag_like_selected, liked);
            likeNumText.setText(PlayCountFormatter.formatPlayCount(item.getList().get(0).getLikeNum()));
        } else {
            likeImage.setSelected(false);
            likeImage.setTag(R.id.tag_like_selected, false);
            likeNumText.setText("0");
        }
        // The first episode name becomes a prefix: name "EP1" and recommend "Story" give "EP1 |
        // Story"; with an empty name the recommend text stands alone.
        String name = item.getList().isEmpty() ? "" : item.getList().get(0).name;
        if (!TextUtils.isEmpty(name)) {
            name += " | ";
        }
        if (!TextUtils.isEmpty(item.getRecommend())) {
            expandableText.setVisibility(View.VISIBLE);
            expandableText.setText(name + item.getRecommend());
            // Collapsing on every bind stops a recycled holder from keeping the last item's
            // expanded text.
            expandableText.collapse();
        } else {
            expandableText.setVisibility(View.GONE);
        }
        // Runs last because it may override visibility from listener state and orientation rather
        // than from the item.
        updateMovieInfoVisibility();
    }

    /**
     * Each payload entry is handled on its own: an Integer view id picks which part to refresh,
     * and a LayoutSize repositions the landscape button. Unknown entries are ignored.
     */
    @Override
    public void onBindViewHolder(MovieItem item, List<Object> payload) {
        for (Object obj : payload) {
            if (obj instanceof Integer && R.id.image_follow == (int) obj) {
                boolean followed = item.isInShelf();
                boolean oldFollowed = getTagBoolean(followImage, R.id.tag_follow_selected, followed);
                followImage.setSelected(followed);
                followNumText.setText(followed ? "已追剧" : "追剧");
                // Only a change from unfollowed to followed bounces; unfollowing just updates the
                // icon and text.
                if (!oldFollowed && followed) {
                    bounceFollow();
                }
                // The tag is written after the comparison, so the next payload compares against
                // this state.
                followImage.setTag(R.id.tag_follow_selected, followed);
            } else if (obj instanceof Integer && R.id.image_like == (int) obj) {
                // Like payloads are ignored when the item has no episodes, leaving the like tag
                // unchanged.
                if (!item.getList().isEmpty()) {
                    boolean liked = item.getList().get(0).isLiked();
                    boolean oldLiked = getTagBoolean(likeImage, R.id.tag_like_selected, liked);
                    likeImage.setSelected(liked);
                    likeNumText.setText(PlayCountFormatter.formatPlayCount(item.getList().get(0).getLikeNum()));
                    if (!oldLiked && liked) {
                        bounceLike();
                        // A new like gets both the button bounce and the floating burst.
                        playLikeAnimation();
                    }
                    likeImage.setTag(R.id.tag_like_selected, liked);
                }
            } else if (obj instanceof Integer && R.id.ll_unlock == (int) obj) {
                updateUnlockView(item);
            } else if (obj instanceof Integer && R.id.text_timer == (int) obj) {
                // nothing to update for timer payloads
            } else if (obj instanceof LayoutSize) {
                LayoutSize layoutSize = (LayoutSize) obj;
                // The cast assumes the landscape view's parent is a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) landscapeView.getLayoutParams();
                // Places the button 36 dp plus half the reported height from the top; at density
                // 3.0 with height 600 that is 108 + 300 = 408 px.
                layoutParams.topMargin = Util.display.dpToPx(36) + layoutSize.height / 2;
                landscapeView.setLayoutParams(layoutParams);
                landscapeView.setVisibility(layoutSize.visibility);
            }
        }
    }

    public boolean canShowReward() {
        return false;
    }

    /**
     * The hint view is shown on every call, but a running pulse is not restarted, so repeated
     * calls don't stack animators. The pulse fades between 1 and 0.35 over 500 ms each way,
     * reversing without end until hideSpeedHint cancels it.
     */
    public void showSpeedHint() {
        if (speedHintView != null) {
            speedHintView.setVisibility(View.VISIBLE);
        }
        if (speedView == null) {
            return;
        }
        if (speedAnimator != null && speedAnimator.isRunning()) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(speedView, View.ALPHA, 1f, 0.35f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        speedAnimator = animator;
        animator.start();
    }

    public void postOnMain() {
        TaskScheduler.post(Dispatcher.MAIN, () -> {

        });
    }

    @Override
    public boolean enableMultiListener() {
        return true;
    }
}
