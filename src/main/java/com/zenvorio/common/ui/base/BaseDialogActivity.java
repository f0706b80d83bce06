/*
 * Lets an Activity subclass be shown like a dialog. show() marks this instance as a handle,
 * registers an application-wide lifecycle listener and starts a new instance of the same class in
 * a new task, tagging its Intent with the listener's hash and a serialized ActParams snapshot of
 * size and cancel rules. The launched instance builds its own UI in onCreate from those params.
 * The listener forwards the matching activity's lifecycle events to the handle, whose overrides
 * return early except for tracking shown and draining queued runnables. When the launched activity
 * is destroyed for good, the handle unregisters the listener and its finish() delivers the result
 * and cancel callbacks; without show() the class acts as a normal activity.
 */
package com.zenvorio.common.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.R;
import com.zenvorio.common.Util;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

import app.common.util.dialog.callback.CancelCallback;
import app.common.util.dialog.callback.CancelRegistrable;
import app.common.util.dialog.callback.DismissCallback;
import app.common.util.trace.node.TraceNode;
import app.common.util.trace.node.TraceSource;
import app.common.util.mvp.base.Showable;

import coroutine.task.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * Activity形式的弹窗，通过show()以新任务拉起自身，并拦截该activity的生命周期回调，转发为弹窗自身的生命周期
 * @param <T> 弹窗关闭时回传的数据类型
 */
public abstract class BaseDialogActivity<T> extends BaseActivity implements
        Showable, TraceSource, CancelRegistrable<T> {

    /**
     * 当前是否通过show()以弹窗方式拉起
     */
    public boolean hostedAsDialog = false;
    /**
     * Result passed to the dismiss listener; only the handle's finish() reads it, so data meant
     * for that listener must be set on the handle.
     */
    private T data;
    /**
     * Size and cancel settings read from the launching Intent in onCreate and onNewIntent; null on
     * the handle, where the getters fall back to defaults or subclass overrides.
     */
    public ActParams params;
    /**
     * Extra cancel callbacks from addOnCancelListener, created lazily and fired in insertion order
     * after cancelListener.
     */
    private LinkedList<CancelCallback> cancelListeners;
    private CancelCallback cancelListener;
    /**
     * Runnables queued by runWhenShown while not shown, drained in order by the next onResume.
     */
    private LinkedList<Runnable> pendingRunnables;
    /**
     * Set true at the end of onResume and false at the start of onPause, both on a directly
     * started activity and on the handle through forwarded calls.
     */
    public boolean shown;
    private DismissCallback<T> dismissListener;
    /**
     * Arguments given by setArguments; buildArguments adds the launch hash and ActParams to this
     * same bundle, which becomes the launched Intent's extras.
     */
    public Bundle arguments;
    /**
     * The activity started by show(), held weakly so the handle does not keep it alive; set each
     * time that activity is created, including after recreation.
     */
    public WeakReference<FragmentActivity> activityRef;

    //以弹窗方式拉起时，拦截被拉起activity的生命周期，转发为弹窗自身的生命周期
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // Inside this anonymous class, this is the listener, so only the activity whose Intent
            // carries this listener's hash from show() matches; other activities read -1 or
            // another listener's hash.
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()) {
                activityRef = new WeakReference<>((FragmentActivity) activity);
                // The handle's onCreate returns at once because hostedAsDialog is true; the
                // launched instance, a separate object with hostedAsDialog false, builds the UI in
                // its own onCreate.
                BaseDialogActivity.this.onCreate(savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()) {
                BaseDialogActivity.this.onStart();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()) {
                BaseDialogActivity.this.onResume();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()) {
                BaseDialogActivity.this.onPause();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()) {
                BaseDialogActivity.this.onStop();
            }
        }

        // Saving state is not forwarded to the handle.
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // A destroy caused by a configuration change such as rotation is skipped, so the
            // dialog is not reported closed; the recreated activity keeps the same Intent, still
            // matches and resets activityRef.
            if (activity.getIntent().getIntExtra("@start_hash", -1) == this.hashCode()
                    && !activity.isChangingConfigurations()) {
                // Unregistering first stops further events reaching this handle; finish() then
                // fires the dismiss and cancel callbacks because hostedAsDialog is true.
                Util.getApplication().unregisterActivityLifecycleCallbacks(this);
                BaseDialogActivity.this.finish();
                BaseDialogActivity.this.onDestroy();
            }
        }
    };

    /**
     * Defaults to cancelable when no params are loaded, as on the handle; buildArguments copies
     * this value into ActParams for the launched instance.
     */
    public boolean isCancelable() {
        if (params != null) {
            return params.cancelable;
        }
        return true;
    }

    /**
     * Defaults to false, so outside taps do nothing unless a subclass or the loaded params enable
     * them.
     */
    public boolean isCanceledOnTouchOutside() {
        if (params != null) {
            return params.canceledOnTouchOutside;
        }
        return false;
    }


    /**
     * On the handle with a live launched activity, finishing that activity leads through
     * onActivityDestroyed to the handle's callbacks; otherwise this instance's finish() runs,
     * which closes a plain activity.
     */
    public void dismissSelf() {
        if (hostedAsDialog && activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
            return;
        }
        finish();
    }

    /**
     * Data is stored before closing so the dismiss listener, fired later from finish(), receives
     * it.
     */
    public void finishWithData(T data) {
        setData(data);
        dismissSelf();
    }

    /**
     * 弹窗已显示时立即执行，否则挂起到onResume时执行
     */
    public final <R extends Runnable> void runWhenShown(R r) {
        // Runs synchronously on the caller's thread when already shown.
        if (isShow()) {
            r.run();
        } else {
            if (pendingRunnables == null) {
                pendingRunnables = new LinkedList<>();
            }
            // Duplicates by equals are dropped, so queueing the same runnable twice before
            // onResume runs it once.
            if (!pendingRunnables.contains(r)) {
                pendingRunnables.add(r);
            }
        }
    }

    /**
     * 获取参数，兼容Dialog与Activity下不同的获取方式
     */
    public Bundle getDialogArguments() {
        // An instance not started as an activity has no Intent and reads the arguments field; the
        // launched activity reads its Intent extras, which show() filled from those same arguments
        // plus the launch keys.
        if (getIntent() == null) {
            return arguments;
        }
        return getIntent().getExtras();
    }

    /**
     * Captures this instance's current getters into ActParams so the launched instance uses the
     * same rules; e.g. a subclass whose getHeight returns 600 yields params.height 600 there.
     */
    public Bundle buildArguments(int hashCode) {
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("@start_hash", hashCode);
        ActParams params = new ActParams();
        params.cancelable = isCancelable();
        params.height = getHeight();
        params.width = getWidth();
        params.canceledOnTouchOutside = isCanceledOnTouchOutside();
        arguments.putSerializable("@act_params", params);
        return arguments;
    }

    /**
     * 返回当前拉起的activity作为所属fm，不满足条件返回自己的fm
     */
    public FragmentManager getHostFragmentManager() {
        return activityRef != null && activityRef.get() != null ?
                activityRef.get().getSupportFragmentManager() : getSupportFragmentManager();
    }

    public T getData() {
        return data;
    }

    @Override
    public BaseDialogActivity<T> setOnDismissListener(DismissCallback<T> listener) {
        this.dismissListener = listener;
        return this;
    }

    public int getHeight() {
        if (params != null) {
            return params.height;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    public void setData(T data) {
        this.data = data;
    }

    public CancelRegistrable<T> setOnCancelListener(CancelCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * 弹出该弹窗
     */
    public BaseDialogActivity<T> showDialog(@NonNull FragmentManager manager) {
        // show() uses neither the manager nor the tag; any exception while starting the activity
        // is logged and this instance is still returned.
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
    public BaseDialogActivity<T> showDialogWithArgs(@NonNull FragmentManager manager, Bundle bundle) {
        try {
            // The arguments field is replaced before show() builds the launch extras from it.
            setArguments(bundle);
            show(manager, this.getClass().getName());
        } catch (Exception e) {
            Logger.info("DIALOG_ERROR", "", e);
        }
        return this;
    }

    public int getWidth() {
        if (params != null) {
            return params.width;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public CancelCallback getCancelListener() {
        return this.cancelListener;
    }

    @Override
    public CancelRegistrable<T> addOnCancelListener(CancelCallback cancelListener) {
        if (cancelListeners == null) {
            cancelListeners = new LinkedList<>();
        }
        cancelListeners.add(cancelListener);
        return this;
    }

    /**
     * On the handle, finish() only notifies: dismiss with the stored data first, then the single
     * cancel callback, then each added one; it never closes an activity itself.
     */
    @Override
    public void finish() {
        //回调dismiss和cancel
        if (hostedAsDialog) {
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
        } else {
            // A plain activity closes with the fade animations.
            overridePendingTransition(R.anim.activity_enter_alpha, R.anim.activity_out_alpha);
            super.finish();
        }
    }

    /**
     * Falls back to this instance when the launched activity is gone or was never started.
     */
    public FragmentActivity getActivity() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : this;
    }

    @Nullable
    @Override
    public Context getContext() {
        return activityRef != null && activityRef.get() != null ? activityRef.get() : this;
    }

    @Override
    public String getFromTrace() {
        StringBuilder stringBuilder = new StringBuilder();
        // getParent() is the enclosing activity when embedded, and its content view supplies the
        // trace: parent home and self banner give home_banner, only one present gives that one, a
        // content view that is not a TraceNode gives an empty string.
        if (getParent() instanceof TraceSource) {
            View content = getParent().findViewById(android.R.id.content);
            if (content instanceof TraceNode) {
                TraceNode host = (TraceNode) content;
                String parentTrace = host.getParentTrace();
                if (!TextUtils.isEmpty(parentTrace)) {
                    stringBuilder.append(parentTrace);
                }
                String selfTrace = host.getSelfTrace();
                if (!TextUtils.isEmpty(selfTrace)) {
                    if (!TextUtils.isEmpty(parentTrace)) {
                        stringBuilder.append("_");
                    }
                    stringBuilder.append(selfTrace);
                }
            }
            return stringBuilder.toString();
        }
        return super.getFromTrace();
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely when not cancelable.
        if (!isCancelable()) {
            return;
        }
        // On the handle, back closes the live launched activity; if it is gone, control falls
        // through to finish().
        if (hostedAsDialog) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Forwarded calls on the handle stop here, so it never builds a view or registers on the
        // bus.
        if (hostedAsDialog) {
            return;
        }
        // After super.onCreate, params come from the Intent; when the extra is absent they stay
        // null and the getters use their defaults.
        super.onCreate(savedInstanceState);
        //初始化参数
        this.params = (ActParams) getIntent().getSerializableExtra("@act_params");
        // Registration pairs with unregister in onDestroy; both check isEventBusEnabled, so it
        // must return the same value each time.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }

        FrameLayout container = new FrameLayout(this);
        // Tapping the container outside the content dismisses the dialog.
        if (isCanceledOnTouchOutside()) {
            container.setOnClickListener(this::onContainerClick);
        }
        View content = createView(getLayoutInflater());
        // A clickable content view consumes its own taps, so they do not reach the container
        // listener and dismiss it.
        if (isCanceledOnTouchOutside()) {
            content.setClickable(true);
        }

        // With the WRAP_CONTENT defaults and CENTER gravity, a content-sized view sits centered in
        // the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getWidth(), getHeight());
        layoutParams.gravity = getGravity();
        container.addView(content, layoutParams);

        setContentView(container);
        // onContentReady runs after the container is attached and before initView receives the
        // inner content view.
        onContentReady();
        initView(content);
    }

    private void onContainerClick(View view) {
        dismissSelf();
    }

    @Override
    public void onDestroy() {
        if (hostedAsDialog) {
            return;
        }
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (hostedAsDialog) {
            return;
        }
        super.onNewIntent(intent);
        // A reused activity refreshes params from the new Intent, but the layout built in onCreate
        // is not rebuilt.
        this.params = (ActParams) intent.getSerializableExtra("@act_params");
    }

    @Override
    public void onPause() {
        // Cleared before the hosted check so the handle also tracks visibility from forwarded
        // pauses.
        shown = false;
        if (hostedAsDialog) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        //执行所有被挂起的任务
        if (pendingRunnables != null) {
            // Each runnable is removed after it runs, in queue order; shown is still false while
            // they run.
            Iterator<Runnable> iterator = pendingRunnables.iterator();
            while (iterator.hasNext()) {
                iterator.next().run();
                iterator.remove();
            }
        }
        shown = true;
        if (hostedAsDialog) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (hostedAsDialog) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (hostedAsDialog) {
            return;
        }
        super.onStop();
    }

    @Override
    public void setArguments(@Nullable Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Marking this instance as the handle makes its own lifecycle overrides skip Activity
        // work.
        hostedAsDialog = true;
        //开始拦截activity生命周期
        Util.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // The listener is registered before startActivity so the launched activity's creation is
        // already observed.
        Intent startIntent = new Intent(Util.getApplication(), getClass());
        startIntent.putExtras(buildArguments(lifecycleCallbacks.hashCode()));
        // Starting from the Application context requires a new task.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Util.getApplication().startActivity(startIntent);
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 是否在创建时注册到事件总线，销毁时注销
     */
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Hook called after setContentView and before initView; empty by default.
     */
    public void onContentReady() {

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

    public static class ActParams implements Serializable {
        public int height;
        public int width;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;

        private ActParams() {

        }
    }

}
