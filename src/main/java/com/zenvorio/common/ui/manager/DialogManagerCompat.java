package com.zenvorio.common.ui.manager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import app.common.util.dialog.callback.CancelRegistrable;
import app.fragment.launch.FragmentLauncher;

/**
 * A page's dialog queue: entries wait their turn and are shown one at a time, the next one when
 * the shown dialog closes. A higher priority goes first; equal ones keep their order. Nothing is
 * shown while the page is not started; the queue goes with the page.
 */
public class DialogManagerCompat implements LifecycleEventObserver {

    /**
     * Weak keys let a page be collected even if ON_DESTROY never removes its entry. All access to
     * this map holds the class lock.
     */
    private static final Map<LifecycleOwner, DialogManagerCompat> MANAGERS = new WeakHashMap<>();

    private final LifecycleOwner host;
    private final FragmentManager fragmentManager;
    private final ArrayList<FragmentLauncher<?>> queue = new ArrayList<>();
    /**
     * True from the moment an entry is taken until its dialog closes (or it had nothing to show).
     */
    private boolean busy;

    private DialogManagerCompat(LifecycleOwner host, FragmentManager fragmentManager) {
        this.host = host;
        this.fragmentManager = fragmentManager;
        host.getLifecycle().addObserver(this);
    }

    public static DialogManagerCompat ofActivity(FragmentActivity activity) {
        return of(activity, activity.getSupportFragmentManager());
    }

    public static DialogManagerCompat ofFragment(Fragment fragment) {
        return of(fragment, fragment.getChildFragmentManager());
    }

    /**
     * One manager per page. A later call with another FragmentManager still gets the first one.
     */
    private static synchronized DialogManagerCompat of(LifecycleOwner host, FragmentManager fm) {
        DialogManagerCompat manager = MANAGERS.get(host);
        if (manager == null) {
            manager = new DialogManagerCompat(host, fm);
            MANAGERS.put(host, manager);
        }
        return manager;
    }

    public DialogManagerCompat enqueue(FragmentLauncher<?> launcher) {
        // A destroyed page would never show the entry, so it is dropped.
        if (host.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return this;
        }
        int i = 0;
        // Inserts after every entry of equal or higher priority. For example, with priorities 5,
        // 3, 3, a new 3 goes to index 3, so equal priorities stay first in, first out.
        while (i < queue.size() && queue.get(i).priority >= launcher.priority) {
            i++;
        }
        queue.add(i, launcher);
        next();
        return this;
    }

    public int size() {
        return queue.size();
    }

    private void next() {
        // Committing a dialog after state is saved would fail, so the entry waits for ON_START or
        // ON_RESUME to retry.
        if (busy || queue.isEmpty()
                || !host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)
                || fragmentManager.isStateSaved()) {
            return;
        }
        busy = true;
        FragmentLauncher<?> launcher = queue.remove(0);
        launcher.launch(fragmentManager, dialog -> {
            // Only a dialog that reports its cancel holds the queue. Otherwise the next entry is
            // taken at once.
            if (dialog instanceof CancelRegistrable) {
                ((CancelRegistrable<?>) dialog).addOnCancelListener(this::onClosed);
            } else {
                onClosed();
            }
        });
    }

    private void onClosed() {
        busy = false;
        next();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Drops waiting entries and detaches, so a destroyed page is not kept or shown to.
        if (event == Lifecycle.Event.ON_DESTROY) {
            queue.clear();
            source.getLifecycle().removeObserver(this);
            synchronized (DialogManagerCompat.class) {
                MANAGERS.remove(source);
            }
        } else if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_RESUME) {
            next();
        }
    }
}
