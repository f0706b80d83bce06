package app.common.util.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvorio.common.ui.mvp.YLBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.common.util.mvp.base.BaseModel2;
import app.main.common.ui.mvp.NamedRunnable;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /**
     * Static and shared by the nested classes; it outlives the test, so the test clears it first.
     */
    static final List<String> calls = new ArrayList<>();

    public static class PageModel extends BaseModel2<PagePresenter> {
        @Override
        public void release() {
            calls.add("model.release");
        }
    }

    public static class PagePresenter extends BasePresenter<Page, PageModel> {
        String userId;

        @Override
        public void readArguments(android.os.Bundle args, android.os.Bundle state) {
            // args is null when the intent has no extras.
            userId = args == null ? null : args.getString("userId");
        }

        @Override
        public void initData() {
            // Records whether the root view already exists when initData runs.
            calls.add("initData:" + (view.rootView != null));
        }
    }

    public static class Page extends YLBaseActivity<PagePresenter> {
        @Override
        public View createRootView(LayoutInflater inflater) {
            return new FrameLayout(this);
        }

        @Override
        public void initView(View view) {
            calls.add("initView");
        }
    }

    @Test
    public void lifecycleReachesPresenterAndModel() {
        calls.clear();
        Intent intent = new Intent().putExtra("userId", "42");
        ActivityController<Page> controller = Robolectric.buildActivity(Page.class, intent);
        // The theme is set before setup(), so it is in place when the activity is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        Page page = controller.setup().get();

        PagePresenter presenter = page.presenter;
        assertSame(page, presenter.view);
        assertSame(presenter, presenter.model.presenter);
        assertEquals("42", presenter.userId);
        // The start hook runs once the content view exists and initView has run.
        assertEquals(List.of("initView", "initData:true"), calls);

        // A named run while the page is hidden waits for it to show again; a second run of the
        // same name replaces the first.
        controller.pause();
        // Both runs share the name "r" while the page is paused, so only the second may run on
        // resume.
        presenter.execute(new NamedRunnable("r") { public void run() { calls.add("r1"); } });
        presenter.execute(new NamedRunnable("r") { public void run() { calls.add("r2"); } });
        controller.resume();
        // Size 3 means initView, initData and r2 only; r1 never ran.
        assertEquals("r2", calls.get(calls.size() - 1));
        assertEquals(3, calls.size());

        // Work the model started for the page ends with the page.
        Task<Integer> work = presenter.model.launch(new Task2<Integer>() {
            @Override
            public Integer call() {
                return 1;
            }
        }).delay(60_000);

        // The one-minute delay keeps the model's work pending, so destroy finds it unfinished. The
        // full chain down to destroy must run before cancellation, destroyed and release can be
        // seen.
        controller.pause().stop().destroy();
        assertTrue(work.isCancelled());
        assertTrue(presenter.destroyed);
        // release is the last recorded call, after the named runs.
        assertEquals("model.release", calls.get(calls.size() - 1));
    }
}
