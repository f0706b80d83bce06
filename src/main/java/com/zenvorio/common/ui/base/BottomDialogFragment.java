/*
 * Base bottom sheet dialog that subclasses fill through createContentView, prepareView and
 * initView, called in that order from onCreateView. It applies a theme in onCreate and can
 * register with the default EventBus for the life of the fragment. In onCreateDialog, it uses
 * reflection to replace DialogFragment's private dismiss and cancel listener fields with wrapping
 * listeners. A result value set with setData or dismissWithData goes to the dismiss callback on
 * dismissal, after which the cancel callbacks run as well. Showing and dismissing swallow the
 * failures raised when the fragment manager state no longer allows them.
 */
package com.zenvorio.common.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenvorio.common.R;

import java.lang.reflect.Field;
import java.util.LinkedList;

import app.common.util.dialog.callback.CancelCallback;
import app.common.util.ui.page.CancelListenerWrapper;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.common.util.ui.page.DismissListenerWrapper;
import app.common.util.mvp.base.Showable;
import coroutine.task.Logger;

import org.greenrobot.eventbus.EventBus;

public abstract class BottomDialogFragment<T> extends BottomSheetDialogFragment
    implements Showable, CancelRegistrable<T> {

  private T data;

  private CancelCallback cancelListener;

  private DismissCallback<T> dismissListener;

  /**
   * Extra cancel callbacks, created on the first addCancelListener; duplicates are kept, and each
   * entry runs once per dismissal.
   */
  private LinkedList<CancelCallback> cancelListeners;

  /**
   * The class name serves as the tag. An exception from show is logged, and the same instance is
   * returned either way, so callers cannot tell whether the dialog showed.
   */
  public BottomDialogFragment<T> showSafely(@NonNull FragmentManager manager) {
    try {
      show(manager, this.getClass().getName());
    } catch (Exception e) {
      Logger.info("DIALOG_ERROR", "", e);
    }
    return this;
  }

  /**
   * setArguments sits inside the try as well, since it throws when the fragment's state is already
   * saved.
   */
  public BottomDialogFragment<T> showWithArguments(@NonNull FragmentManager manager, Bundle arguments) {
    try {
      this.setArguments(arguments);
      show(manager, this.getClass().getName());
    } catch (Exception e) {
      Logger.info("DIALOG_ERROR", "", e);
    }
    return this;
  }

  /**
   * Skips the attachment check done by this class's dismissAllowingStateLoss override.
   */
  public void dismissDirect() {
    super.dismissAllowingStateLoss();
  }

  /**
   * The data is stored first so that onDismiss can hand it to the dismiss callback.
   */
  public void dismissWithData(T dialogData) {
    setData(dialogData);
    dismissAllowingStateLoss();
  }

  public T getData() {
    return data;
  }

  public int getNavigationBarColor() {
    return Color.WHITE;
  }

  public int getDialogTheme() {
    return R.style.Dialog;
  }

  @Override
  public CancelCallback getCancelListener() {
    return cancelListener;
  }

  @Override
  public CancelRegistrable<T> addCancelListener(
      CancelCallback onCancelListener) {
    if (cancelListeners == null) {
      cancelListeners = new LinkedList<>();
    }
    cancelListeners.add(onCancelListener);
    return this;
  }

  @Override
  public void dismissAllowingStateLoss() {
    // getParentFragmentManager throws when the fragment is not attached.
    try {
      this.getParentFragmentManager();
    } catch (Exception e) {
      // Returning here makes dismissing a detached dialog do nothing.
      return;
    }
    super.dismissAllowingStateLoss();
  }

  /**
   * False before the dialog is created and once getDialog no longer returns it.
   */
  @Override
  public boolean isShow() {
    Dialog dialog = getDialog();
    //noinspection RedundantIfStatement
    if (dialog == null) {
      return false;
    }
    return dialog.isShowing();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme from getDialogTheme changes the
    // look.
    setStyle(0, this.getDialogTheme());
    // This must pair with the unregister in onDestroy, so shouldRegisterEventBus has to give the
    // same answer at both points.
    if (this.shouldRegisterEventBus()) {
      EventBus.getDefault().register(this);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // Wrap the dialog fragment's own dismiss and cancel listeners.
    try {
      // The field names are private to DialogFragment; if a lookup or assignment fails, the stack
      // trace is printed and the remaining original listeners stay in place.
      Field field = DialogFragment.class.getDeclaredField("mOnDismissListener");
      field.setAccessible(true);
      DialogInterface.OnDismissListener listener =
          (DialogInterface.OnDismissListener) field.get(this);
      field.set(this, new DismissListenerWrapper(listener));

      Field cancelField = DialogFragment.class.getDeclaredField("mOnCancelListener");
      cancelField.setAccessible(true);
      DialogInterface.OnCancelListener onCancelListener =
          (DialogInterface.OnCancelListener) cancelField.get(this);
      cancelField.set(this, new CancelListenerWrapper(onCancelListener));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return super.onCreateDialog(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View view = this.createContentView(inflater);
    this.prepareView();
    this.initView(view);
    Dialog dialog = getDialog();
    if (dialog != null) {
      Window window = dialog.getWindow();
      // An override returning Color.TRANSPARENT leaves the navigation bar untouched; otherwise
      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because setNavigationBarColor only takes
      // effect with it.
      if (window != null && getNavigationBarColor() != Color.TRANSPARENT) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(getNavigationBarColor());
      }
    }
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.shouldRegisterEventBus()) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // Order is the dismiss callback with the stored data, then the single cancel listener, then
    // the list in insertion order; cancel callbacks therefore run on every dismissal, not only on
    // cancel.
    super.onDismiss(dialog);
    if (dismissListener != null) {
      T data = getData();
      dismissListener.onDismiss(data);
    }
    if (cancelListener != null) {
      cancelListener.onCancel();
    }
    if (cancelListeners != null) {
      for (CancelCallback cancelCallback : cancelListeners) {
        cancelCallback.onCancel();
      }
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; the sheet
      // container is made transparent so that only the content view's own background is drawn.
      BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
      View view = bottomSheetDialog.getDelegate()
          .findViewById(com.google.android.material.R.id.design_bottom_sheet);
      if (view != null) {
        view.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  public void setData(T data) {
    this.data = data;
  }

  public CancelRegistrable<T> setCancelListener(CancelCallback cancelListener) {
    this.cancelListener = cancelListener;
    return this;
  }

  @Override
  public BottomDialogFragment<T> setDismissListener(DismissCallback<T> dismissListener) {
    this.dismissListener = dismissListener;
    return this;
  }

  /**
   * Defaults to no EventBus registration; an override returning true makes onCreate register and
   * onDestroy unregister.
   */
  public boolean shouldRegisterEventBus() {
    return false;
  }

  @Override
  public abstract View createContentView(LayoutInflater inflater);

  /**
   * Empty hook that runs after the content view is created and before initView.
   */
  public void prepareView() {

  }

  @Override
  public abstract void initView(View view);

}
