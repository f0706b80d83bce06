/*
 * Tracks whether a fragment is actually shown to the user: resumed, user-visible, and with every
 * ancestor fragment visible. It calls onVisibilityChanged only when that combined state flips.
 * Resume and pause, hidden and user-visible-hint changes, and every global layout of the
 * activity's decor view all lead into dispatchVisibility. On a change, dispatchVisibility recurses
 * into BaseXFragment children, so hiding a parent also hides its descendants. The fragment also
 * resolves a source trace from its "TRACE" argument, falling back to the parent fragment or the
 * activity, and once its view exists it can run a callback taken from its arguments.
 */
package com.zenvorio.common.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvorio.common.lambda.Function1;

import java.util.List;

import app.common.util.trace.node.TraceSource;

public class BaseXFragment extends Fragment implements
    ViewTreeObserver.OnGlobalLayoutListener, TraceSource {

  /**
   * Argument key whose value, if present, is cast to Function1 and called with the created view in
   * onViewCreated.
   */
  public static String initTaskKey = "initTask";
  public boolean resumed = false;
  public boolean userVisible = true;
  public boolean parentVisible = true;
  /**
   * State last reported to onVisibilityChanged; the three flags above are inputs that can change
   * without any callback until dispatchVisibility compares them with this.
   */
  public boolean dispatchedShow = false;
  private String fromTrace;

  public BaseXFragment() {
    super();
  }

  /**
   * Recomputes the visibility and, when it changed, notifies this fragment
   * and its BaseXFragment children.
   */
  @CallSuper
  public void dispatchVisibility() {
    userVisible = isUserVisible();
    parentVisible = isParentVisible();
    // The XOR is true only when the newly computed state differs from the last dispatched one.
    // With dispatchedShow false and all three inputs true, show is dispatched; repeated global
    // layouts with nothing changed dispatch nothing.
    if(dispatchedShow ^ (resumed && userVisible && parentVisible)){
      dispatchedShow = resumed && userVisible && parentVisible;
      onVisibilityChanged(dispatchedShow);
      // Children are revisited only on an actual change, last added first; each recomputes its own
      // parentVisible, which now reads this fragment's new visibility.
      List<Fragment> children = getChildFragmentManager().getFragments();
      if (!children.isEmpty()) {
        for (int i = children.size() - 1; i >= 0; --i) {
          Fragment fragment = children.get(i);
          if (fragment instanceof BaseXFragment) {
            ((BaseXFragment) fragment).dispatchVisibility();
          }
        }
      }
    }
  }

  public boolean isUserVisible(){
    // Fragment.isVisible requires the fragment to be added, not hidden, and its view attached and
    // visible, so this is false before the view exists.
    return getUserVisibleHint() && isVisible();
  }
  public boolean isParentVisible() {
    boolean isParentVisible = true;
    Fragment parent = getParentFragment();
    // The walk stops at the first hidden ancestor; a fragment with no parent counts as
    // parent-visible.
    while (parent != null && isParentVisible) {
      boolean visible = parent.getUserVisibleHint() && parent.isVisible();
      isParentVisible = visible;
      parent = parent.getParentFragment();
    }
    return isParentVisible;
  }
  public boolean hasShowingChild() {
    List<Fragment> children = getChildFragmentManager().getFragments();
    if (!children.isEmpty()) {
      for (int i = children.size() - 1; i >= 0; --i) {
        Fragment fragment = children.get(i);
        if (fragment instanceof BaseXFragment) {
          if (((BaseXFragment) fragment).isShow()
              && ((BaseXFragment) fragment).hasShowingChild()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Resolves lazily and caches the result. An empty or missing own trace is taken from a
   * BaseXFragment parent, else from a BaseActivity; if neither applies, the value stays empty and
   * the lookup runs again on the next call.
   */
  @Override
  public final String getFromTrace() {
    if(TextUtils.isEmpty(fromTrace)) {
      if(this.getParentFragment() instanceof BaseXFragment){
        fromTrace = ((BaseXFragment)this.getParentFragment()).getFromTrace();
      } else if(this.getActivity() instanceof BaseActivity) {
        fromTrace = ((BaseActivity) this.getActivity()).getFromTrace();
      }
    }
    return fromTrace;
  }

  public boolean isShow() {
    return resumed && userVisible && parentVisible;
  }

  /**
   * Both flags are cleared without dispatching, and the layout listener added in onViewCreated is
   * removed from the same decor view, so it does not outlive the view.
   */
  @CallSuper
  @Override
  public void onDestroyView() {
    resumed = false;
    userVisible = false;
    if(getActivity() != null) {
      getActivity().getWindow().getDecorView().getViewTreeObserver()
          .removeOnGlobalLayoutListener(this);
    }
    super.onDestroyView();
  }

  @Override
  public void onGlobalLayout() {
    dispatchVisibility();
  }

  @CallSuper
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    dispatchVisibility();
  }

  /**
   * The resumed guard keeps a pause without a preceding resume from dispatching.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (resumed) {
      resumed = false;
      dispatchVisibility();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!resumed) {
      resumed = true;
      dispatchVisibility();
    }
  }

  /**
   * Reads the trace argument, registers the global layout listener on the activity's decor view,
   * and runs the init task last with the created view.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if(this.getArguments()!= null) {
      this.fromTrace = this.getArguments().getString("TRACE");
    }
    if(getActivity() != null) {
      getActivity().getWindow().getDecorView().getViewTreeObserver()
          .addOnGlobalLayoutListener(this);
    }

    if(this.getArguments() != null) {
      Function1 initTask = (Function1) this.getArguments().get(initTaskKey);
      if(initTask != null){
        initTask.call(view);
      }
    }
  }

  /**
   * Offers a key event to shown BaseXFragment children, last added first. The walk returns true
   * only when some shown child's dispatchKeyToChildren, as overridden by a subclass, returns true,
   * and the first such child stops the walk.
   */
  public boolean dispatchKeyToChildren(int keyCode, KeyEvent event) {
    List<Fragment> children = getChildFragmentManager().getFragments();
    if (!children.isEmpty()) {
      for (int i = children.size() - 1; i >= 0; --i) {
        Fragment fragment = children.get(i);
        if (fragment instanceof BaseXFragment) {
          if (((BaseXFragment) fragment).isShow() && ((BaseXFragment) fragment)
              .dispatchKeyToChildren(keyCode, event)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Hook called with the new combined state on every flip; the base does nothing.
   */
  public void onVisibilityChanged(boolean isShow) {
  }

  @CallSuper
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    dispatchVisibility();
  }
  /**
   * Uses commitAllowingStateLoss so that removal still goes through after state is saved; a
   * fragment that is not added is left alone.
   */
  public void removeSelf() {
    if (isAdded() && getFragmentManager() != null) {
      getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(this).commitAllowingStateLoss();
    }
  }

  /**
   * In setCustomAnimations(0, animRes), the enter animation is none and animRes plays as the exit
   * animation of this removed fragment.
   */
  public void removeSelfWithAnimation(@AnimRes @AnimatorRes int animRes) {
    if (isAdded() && getFragmentManager() != null) {
      getFragmentManager().beginTransaction()
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
          .setCustomAnimations(0, animRes).remove(this).commitAllowingStateLoss();
    }
  }
}
