package ad.reader.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ad.hover.view.HoverAdView;
import ad.sdk.model.view.base.NativeAd2;

/**
 * Several native ads in one layout (dual, three, four and six piece groups): each ad builds its own
 * view for its place in the group, and the group is handed over when all are in place.
 */
public abstract class AdGroupView extends HoverAdView {
    public final List<NativeAd2> responses;
    public final GroupCreateListener listener;
    private int readyCount;

    /**
     * buildView runs before the children are created, so the child containers exist by the time
     * they are needed. Subclass fields are not yet assigned.
     */
    public AdGroupView(Context context, List<NativeAd2> responses, GroupCreateListener listener) {
        this.responses = responses;
        this.listener = listener;
        buildView(context);
        for (int i = 0; i < responses.size(); i++) {
            final int index = i;
            // The index is captured per iteration, so each child goes into its own container
            // whatever order the callbacks arrive in.
            responses.get(i).createNativeView(context, view -> onChildReady(index, view.adView()));
        }
    }

    /** The container the child at this index goes into. */
    public abstract ViewGroup createChildContainer(int childrenIndex);

    /** The group's layout id (the same ids the single-ad dispatch uses). */
    public abstract int getLayout();

    private void onChildReady(int index, View child) {
        ViewGroup container = createChildContainer(index);
        if (container != null && child != null) {
            // A view that already has a parent cannot be added again, so it is detached first.
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            container.addView(child);
        }
        // A child is counted even when it or its container is null, so the group is still
        // delivered. With an empty list, or a child that never calls back, onGroupCreated is never
        // called.
        readyCount++;
        if (readyCount == responses.size() && listener != null) {
            listener.onGroupCreated(this);
        }
    }

}
