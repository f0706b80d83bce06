/*
 * A DialogFragment base that builds a title-less dialog with a transparent window background,
 * sized and placed by overridable getters. It wraps non-FrameLayout content in a FrameLayout and
 * reports every dismissal to a dismiss callback carrying a stored result, then to cancel
 * callbacks. onCreateDialog first swaps DialogFragment's internal dismiss and cancel listeners for
 * wrapper objects via reflection, then configures the window. onCreateView inflates content, calls
 * onContentReady and then initView; optional EventBus registration spans onCreate to onDestroy.
 */
package com.zenvorio.common.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.LinkedList;

import app.common.util.dialog.callback.CancelCallback;
import app.common.util.ui.page.CancelListenerWrapper;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.common.util.ui.page.DismissListenerWrapper;
import app.common.util.dialog.callback.TraceHelper;
import app.common.util.trace.node.TraceNode;
import app.common.util.trace.node.TraceSource;
import app.common.util.mvp.base.Showable;

import coroutine.task.Logger;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment<T> extends DialogFragment implements Showable, TraceSource, CancelRegistrable<T> {

    /**
     * Result passed to the dismiss callback in onDismiss; set it before dismissing, as
     * dismissWithData does.
     */
    private T data;
    private DismissCallback<T> dismissListener;
    /**
     * Extra cancel callbacks, created lazily and fired after cancelListener on every dismissal.
     */
    private LinkedList<CancelCallback> cancelListeners;
    private CancelCallback cancelListener;

    /**
     * Reads DialogFragment's private mOnDismissListener and mOnCancelListener fields by reflection
     * and stores wrapper objects around their current values. If a field is missing or
     * inaccessible the exception is printed and later steps are skipped, so the dismiss swap may
     * hold while the cancel swap does not.
     */
    private void replaceDismissListeners() {
        try {
            Field mOnDismissListenerField = DialogFragment.class.getDeclaredField("mOnDismissListener");
            mOnDismissListenerField.setAccessible(true);
            DialogInterface.OnDismissListener onDismissListener =
                    (DialogInterface.OnDismissListener) mOnDismissListenerField.get(this);
            mOnDismissListenerField.set(this, new DismissListenerWrapper(onDismissListener));
            Field mOnCancelListenerField = DialogFragment.class.getDeclaredField("mOnCancelListener");
            mOnCancelListenerField.setAccessible(true);
            DialogInterface.OnCancelListener onCancelListener =
                    (DialogInterface.OnCancelListener) mOnCancelListenerField.get(this);
            mOnCancelListenerField.set(this, new CancelListenerWrapper(onCancelListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CancelRegistrable<T> setOnCancelListener(CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    public BaseDialogFragment<T> setOnDismissListener(DismissCallback<T> listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * 弹出该弹窗
     */
    public BaseDialogFragment<T> showDialog(@NonNull FragmentManager manager) {
        // Exceptions from show() are logged and the fragment is still returned.
        try {
            show(manager, this.getClass().getName());
        } catch (Exception e) {
            Logger.info("DIALOG_ERROR", "", e);
        }
        return this;
    }

    /**
     * 带参数数据的弹窗方法
     */
    public BaseDialogFragment<T> showDialogWithArgs(@NonNull FragmentManager manager, Bundle bundle) {
        try {
            // Arguments are set before show() so the fragment has them when it is created.
            setArguments(bundle);
            show(manager, this.getClass().getName());
        } catch (Exception e) {
            Logger.info("DIALOG_ERROR", "", e);
        }
        return this;
    }

    /**
     * Stores the result first so onDismiss passes it to the dismiss callback.
     */
    public void dismissWithData(T item) {
        setData(item);
        dismissAllowingStateLoss();
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public CancelCallback getCancelListener() {
        return cancelListener;
    }

    @Override
    public CancelRegistrable<T> addOnCancelListener(CancelCallback cancelListener) {
        if (this.cancelListeners == null) {
            this.cancelListeners = new LinkedList<>();
        }
        this.cancelListeners.add(cancelListener);
        return this;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // getParentFragmentManager throws IllegalStateException when the fragment is not attached;
        // in that case the dismiss is skipped silently.
        try {
            /*只是为了验证当前宿主是否存在*/
            getParentFragmentManager();
        } catch (Exception e) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public String getFromTrace() {
        // Uses the parent fragment's root view when it is a TraceNode: parent home and self banner
        // give home_banner, while a root that is not a TraceNode yields an empty string; without a
        // tracing parent fragment, TraceHelper decides.
        if (getParentFragment() instanceof TraceSource) {
            StringBuilder stringBuilder = new StringBuilder();
            if (getParentFragment().getView() instanceof TraceNode) {
                String parentTrace = ((TraceNode) getParentFragment().getView()).getParentTrace();
                if (!TextUtils.isEmpty(parentTrace)) {
                    stringBuilder.append(parentTrace);
                }
                String selfTrace = ((TraceNode) getParentFragment().getView()).getSelfTrace();
                if (!TextUtils.isEmpty(selfTrace)) {
                    if (!TextUtils.isEmpty(parentTrace)) {
                        stringBuilder.append("_");
                    }
                    stringBuilder.append(selfTrace);
                }
            }
            return stringBuilder.toString();
        }
        return TraceHelper.getTrace(this);
    }

    @Override
    public boolean isShow() {
        // False when no dialog has been created.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy; both check isEventBusEnabled, so it
        // must return the same value each time.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before the dialog is built, on each dialog creation.
        replaceDismissListeners();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        /*去除标题栏*/
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fragment-level flag covers back-key cancel; outside-touch cancel is set on the
        // dialog separately.
        setCancelable(isDialogCancelable());
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = dialog.getWindow();

        /*如果当前弹窗嵌套在上层弹窗(DialogFragment)中，去除背景变暗*/
        if (getParentFragment() instanceof DialogFragment) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        /* 设置window背景 */
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        /* 设置window位置和大小 */
        WindowManager.LayoutParams wl = window.getAttributes();
        // With the defaults CENTER, WRAP_CONTENT and WRAP_CONTENT, the window is content-sized and
        // centered.
        wl.gravity = getGravity();
        wl.width = getWidth();
        wl.height = getHeight();
        window.setAttributes(wl);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in, so the container
        // argument is not used.
        View contentView = createView(getActivity().getLayoutInflater());
        View root;
        // The returned root is always a FrameLayout, yet initView still receives the inner content
        // view.
        if (!(contentView instanceof FrameLayout)) {
            FrameLayout layout = new FrameLayout(getActivity());
            layout.addView(contentView);
            root = layout;
        } else {
            root = contentView;
        }
        onContentReady();
        initView(contentView);
        return root;
    }

    /**
     * 内容视图创建后、initView之前触发
     */
    public void onContentReady() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // After the base dismissal, callbacks fire in order: dismiss with the stored data, the
        // single cancel callback, then each added one; cancel callbacks run on every dismissal,
        // not only on cancel.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            T data = getData();
            dismissListener.onDismiss(data);
        }
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (cancelListeners != null) {
            for (CancelCallback item : cancelListeners) {
                item.onCancel();
            }
        }
    }

    /**
     * Defaults to false, so outside taps never cancel unless a subclass overrides this.
     */
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 是否可以通过back键等方法关闭
     */
    public boolean isDialogCancelable() {
        return true;
    }

    /**
     * 是否在创建时注册到事件总线，销毁时注销
     *
     * @return true为支持
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The content view; dialogs give it through createView or another content hook name.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        return Showable.contentOf(this, inflater, false);
    }

    @Override
    public abstract void initView(View view);
}
