/*
 * Wraps another FragmentTransaction so that each fragment it adds or puts in place, and each new
 * primary navigation fragment, carries a trace string in its arguments under the key "TRACE"
 * before the wrapped transaction records the operation. Every method forwards to the wrapped
 * transaction. The builder-style methods return this wrapper rather than the wrapped object, so a
 * chained call keeps passing through the trace stamping. The commit variants, isEmpty and
 * isAddToBackStackAllowed answer from the wrapped transaction, which holds the recorded
 * operations. BaseXFragment later reads the stamped value back as its source trace.
 */
package com.zenvorio.common.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

public class BaseFragmentTransaction extends FragmentTransaction {

  /**
   * Receives every forwarded call, and it is this transaction that the commit methods finally
   * execute.
   */
  public final FragmentTransaction transaction;
  /**
   * Value that putTrace writes into fragment arguments; it is stored as given, so a null here is
   * written as an entry with a null value.
   */
  public final String trace;

  public BaseFragmentTransaction(FragmentTransaction transaction, String trace) {
    super();
    this.transaction = transaction;
    this.trace = trace;
  }

  /**
   * Stamps the trace before the fragment is added without a container, then returns this wrapper
   * so that later chained calls stay wrapped.
   */
  @NonNull
  @Override
  public FragmentTransaction add(@NonNull Fragment fragment,
      @Nullable String tag) {
    putTrace(fragment);
    transaction.add(fragment, tag);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction addSharedElement(@NonNull View sharedElement,
      @NonNull String name) {
    transaction.addSharedElement(sharedElement, name);
    return this;
  }

  /**
   * Only add, replace and setPrimaryNavigationFragment stamp a trace; back stack, attach, detach,
   * show, hide and the remaining calls forward unchanged.
   */
  @NonNull
  @Override
  public FragmentTransaction addToBackStack(@Nullable String name) {
    transaction.addToBackStack(name);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction attach(@NonNull Fragment fragment) {
    transaction.attach(fragment);
    return this;
  }

  /**
   * Commits go straight to the wrapped transaction, so the operations forwarded earlier are the
   * ones executed, and its return value is passed back unchanged.
   */
  @Override
  public int commit() {
    return transaction.commit();
  }

  @Override
  public int commitAllowingStateLoss() {
    return transaction.commitAllowingStateLoss();
  }

  @Override
  public void commitNow() {
    transaction.commitNow();
  }

  @Override
  public void commitNowAllowingStateLoss() {
    transaction.commitNowAllowingStateLoss();
  }

  @NonNull
  @Override
  public FragmentTransaction detach(@NonNull Fragment fragment) {
    transaction.detach(fragment);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction disallowAddToBackStack() {
    transaction.disallowAddToBackStack();
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction hide(@NonNull Fragment fragment) {
    transaction.hide(fragment);
    return this;
  }

  @Override
  public boolean isAddToBackStackAllowed() {
    return transaction.isAddToBackStackAllowed();
  }

  @Override
  public boolean isEmpty() {
    return transaction.isEmpty();
  }

  @NonNull
  @Override
  public FragmentTransaction remove(@NonNull Fragment fragment) {
    transaction.remove(fragment);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction replace(int containerViewId,
      @NonNull Fragment fragment, @Nullable String tag) {
    putTrace(fragment);
    transaction.replace(containerViewId, fragment, tag);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
    transaction.runOnCommit(runnable);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
    transaction.setAllowOptimization(allowOptimization);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setBreadCrumbShortTitle(int title) {
    transaction.setBreadCrumbShortTitle(title);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setBreadCrumbTitle(int title) {
    transaction.setBreadCrumbTitle(title);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setCustomAnimations(int enter, int exit) {
    transaction.setCustomAnimations(enter, exit);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setMaxLifecycle(@NonNull Fragment fragment,
      @NonNull Lifecycle.State state) {
    transaction.setMaxLifecycle(fragment, state);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setPrimaryNavigationFragment(
      @Nullable Fragment fragment) {
    // The fragment may be null here, which clears the primary navigation fragment; putTrace
    // returns early for null.
    putTrace(fragment);
    transaction.setPrimaryNavigationFragment(fragment);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
    transaction.setReorderingAllowed(reorderingAllowed);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setTransition(int transit) {
    transaction.setTransition(transit);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setTransitionStyle(int styleRes) {
    transaction.setTransitionStyle(styleRes);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction show(@NonNull Fragment fragment) {
    transaction.show(fragment);
    return this;
  }

  /**
   * Stores the trace in the fragment's arguments unless one is already set.
   */
  public void putTrace(Fragment fragment) {
    // Null only arrives through setPrimaryNavigationFragment, whose parameter is nullable.
    if (fragment == null) {
      return;
    }
    Bundle bundle = fragment.getArguments();
    if (bundle == null) {
      // A fragment without arguments needs a new Bundle, but Fragment.setArguments throws once the
      // fragment's state is saved, so in that case no trace is written.
      if (fragment.isStateSaved()) {
        return;
      }
      bundle = new Bundle();
      fragment.setArguments(bundle);
    }
    // An existing entry wins, even one with a null value: a fragment stamped "A" by one wrapper
    // keeps "A" when a wrapper holding "B" later adds or replaces it.
    if (!bundle.containsKey("TRACE")) {
      bundle.putString("TRACE", trace);
    }
  }

  /**
   * The CharSequence overloads and the four-argument animation overload forward unchanged, like
   * their int counterparts.
   */
  @NonNull
  @Override
  public FragmentTransaction setBreadCrumbShortTitle(@Nullable CharSequence text) {
    transaction.setBreadCrumbShortTitle(text);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setBreadCrumbTitle(@Nullable CharSequence text) {
    transaction.setBreadCrumbTitle(text);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction setCustomAnimations(int enter, int exit,
      int popEnter, int popExit) {
    transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction add(int containerViewId,
      @NonNull Fragment fragment, @Nullable String tag) {
    putTrace(fragment);
    transaction.add(containerViewId, fragment, tag);
    return this;
  }

  @NonNull
  @Override
  public FragmentTransaction replace(int containerViewId,
      @NonNull Fragment fragment) {
    putTrace(fragment);
    transaction.replace(containerViewId, fragment);
    return this;
  }

  /**
   * The two-argument add and replace overloads stamp the trace just as the tagged versions do.
   */
  @NonNull
  @Override
  public FragmentTransaction add(int containerViewId,
      @NonNull Fragment fragment) {
    putTrace(fragment);
    transaction.add(containerViewId, fragment);
    return this;
  }
}
