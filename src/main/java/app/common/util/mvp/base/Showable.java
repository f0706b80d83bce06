package app.common.util.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * A page or dialog that builds its own content view and can tell whether it is showing.
 * Pages override one of the content hooks; dialogs are shown through show().
 */
public interface Showable {

    boolean isShow();

    Context getContext();

    /**
     * The defaults return null, so contentOf moves on to the next hook.
     */
    default View createView(LayoutInflater inflater) {
        return null;
    }

    default View createContentView(LayoutInflater inflater) {
        return null;
    }

    default View inflateContentView(LayoutInflater inflater) {
        return null;
    }

    default View createRootView(LayoutInflater inflater) {
        return null;
    }

    default View onCreateContentView(LayoutInflater inflater) {
        return null;
    }

    default View onCreateView(LayoutInflater inflater) {
        return null;
    }

    default View inflateDialogView(LayoutInflater inflater) {
        return null;
    }

    default View createDialogView(LayoutInflater inflater) {
        return null;
    }

    /**
     * The content view from whichever content hook the page or dialog overrides (createView
     * itself only when asked, for bases whose createView calls this).
     */
    static View contentOf(Showable page, LayoutInflater inflater, boolean withCreateView) {
        // Tries each hook in this order and keeps the first non-null view. Returns null when no
        // hook is overridden.
        View v = page.createContentView(inflater);
        if (v == null) v = page.inflateContentView(inflater);
        if (v == null) v = page.createRootView(inflater);
        if (v == null) v = page.onCreateContentView(inflater);
        if (v == null) v = page.onCreateView(inflater);
        if (v == null) v = page.inflateDialogView(inflater);
        if (v == null) v = page.createDialogView(inflater);
        // createView comes last and only on request, so a base whose createView calls contentOf
        // does not call itself again.
        if (v == null && withCreateView) v = page.createView(inflater);
        return v;
    }

    default void initView(View view) {
    }

    default void setArguments(Bundle arguments) {
    }

    default void show(FragmentManager manager, String tag) {
    }
}
