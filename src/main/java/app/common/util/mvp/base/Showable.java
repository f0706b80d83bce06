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

    default View createView(LayoutInflater inflater) {
        return null;
    }

    default View createContentView(LayoutInflater inflater) {
        return null;
    }

    default void initView(View view) {
    }

    default void setArguments(Bundle arguments) {
    }

    default void show(FragmentManager manager, String tag) {
    }
}
