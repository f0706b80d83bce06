package ad.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

import ad.error.model.AdListener2;
import ad.hover.view.HoverAdView;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;

/**
 * Base of the native ad views: inflates layoutId(), lets the subclass find and fill its views
 * (onCreateView, onViewCreated), then hands itself to the ready listener.
 */
public abstract class BaseAdView<T extends NativeAd2> extends HoverAdView implements AdItemView {
    public static final int VISIBLE = View.VISIBLE;
    public static final int GONE = View.GONE;
    public T nativeAd;
    public AdViewReadyListener listener;
    /** Views a tap on which counts as a click on the ad. */
    public List<View> clickList = new ArrayList<>();
    /** Creative (image/video) views the network tracks separately. */
    public List<View> creativeList = new ArrayList<>();
    /** Views that start the app download directly. */
    public List<View> directDownloadList = new ArrayList<>();
    public boolean isShowing;

    /**
     * Everything runs in the constructor. Subclass field initializers have not run while
     * buildView, onCreateView and onViewCreated are called, nor when the listener receives the
     * view.
     */
    public BaseAdView(Context context, T nativeAd, AdViewReadyListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
        buildView(context);
        // A built view is ready to show (state 1, what the screen handlers look for).
        setState(1);
        // A null listener is allowed; the view is still built and marked ready.
        if (listener != null) {
            listener.onViewReady(this);
        }
    }

    /** The layout goes into the network's own container (the view its SDK tracks), which is the root view. */
    @Override
    public void buildView(Context context) {
        ViewGroup root = nativeAd.getRootViewDynamic(context);
        // With no network container, the parent's build is used and the subclass hooks below are
        // not called from here.
        if (root == null) {
            super.buildView(context);
            return;
        }
        // attachToRoot is true, so the layout's children go straight into the network container.
        LayoutInflater.from(context).inflate(layoutId(), root, true);
        rootView = root;
        initAdView();
        onCreateView();
        onViewCreated();
    }

    @Override
    public TemplateAdContract renderResponse() {
        return nativeAd;
    }

    /** The network's logo shown when the ad brings none. */
    public int defaultLogo() {
        return 0;
    }

    /** The network's icon shown when the ad brings none. */
    public int defaultIcon() {
        return 0;
    }

    public String getAdTitle() {
        String title = nativeAd.getTitle();
        // Never returns null, so callers can set the text directly.
        return title == null ? "" : title;
    }

    public String getAdDesc() {
        String desc = nativeAd.getDesc();
        return desc == null ? "" : desc;
    }

    /**
     * Puts the ad's media group (its video view) where the given view stands: in place of a ViewStub,
     * or inside a container. The media group becomes videoParent.
     */
    public void addTemplateView(View target) {
        // The stub's own layout params are reused, so the media group takes the size the layout
        // gave the stub.
        if (target instanceof ViewStub) {
            addTemplateViewL((ViewStub) target, target.getLayoutParams());
            return;
        }
        ViewGroup media = nativeAd.getMediaGroup(getContext());
        // A target that is neither a stub nor a ViewGroup is ignored, and videoParent keeps its
        // earlier value.
        if (media == null || !(target instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) target).addView(media);
        videoParent = media;
    }

    /**
     * Replaces the stub with the ad's media group laid out with the given params; false when the ad
     * has no media group (or the stub is not attached), leaving the stub in place.
     */
    public boolean addTemplateViewL(ViewStub stub, ViewGroup.LayoutParams params) {
        ViewGroup media = nativeAd.getMediaGroup(getContext());
        if (media == null || stub == null || !(stub.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) stub.getParent();
        // The index is read before removal so the media group takes the stub's exact place among
        // its siblings.
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        if (params != null) {
            parent.addView(media, index, params);
        } else {
            parent.addView(media, index);
        }
        videoParent = media;
        return true;
    }

    /**
     * Resizes the view for its container: the full screen width when asked, and the given top margin.
     */
    public void refreshSize(boolean fullWidth, int topMarginSize) {
        if (rootView == null) {
            return;
        }
        // Without fullWidth the earlier viewWidth stays.
        if (fullWidth) {
            viewWidth = rootView.getResources().getDisplayMetrics().widthPixels;
        }
        // Non-positive sizes count as unset: width falls back to MATCH_PARENT and height to
        // WRAP_CONTENT.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                viewWidth > 0 ? viewWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                viewHeight > 0 ? viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMarginSize;
        rootView.setLayoutParams(params);
    }

    @Override
    public void viewWillAppear() {
        isShowing = true;
        super.viewWillAppear();
    }

    @Override
    public void viewWillDisappear() {
        isShowing = false;
        super.viewWillDisappear();
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Call this after the subclass has filled the three lists and placed the media group.
        // videoParent is still null if no media group was placed.
        nativeAd.registerViewForInteraction(rootView, videoParent, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are emptied so the destroyed view no longer holds its child views through
        // them.
        clickList.clear();
        creativeList.clear();
        directDownloadList.clear();
    }
}
