package com.zenvorio.qingcheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Runs the program in its host as Android would: starts the backend replacement, lets Robolectric
 * create the Application and the manifest's launcher activity, follows the activities it starts,
 * agrees to the first-run privacy terms the way a user taps them, and leaves a PNG of the screen and
 * a text dump of the visible views under target/start/. Run by README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port; the system property then points the app at it.
        HttpServer server = BackendServer.start(0);
        System.setProperty("qingcheng.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Lets the media player prepare the served clips, so the screens that play them get past
        // preparing.
        TestBackend.playClips();
        File out = new File("target/start");
        out.mkdirs();
        // The launcher is resolved from the manifest rather than named, so the run starts where
        // Android would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = open(launcher);
        // the splash ad keeps the launcher up for some seconds; a later screen that starts nothing
        // within a second is where the start ends (a minute at most)
        for (int quiet = 0, tick = 0; quiet < (activity.getClass().getName().equals(info.activityInfo.name) ? 100 : 10)
                && tick < 600; tick++) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Tapping the privacy terms changes the screen as much as a new activity does, so both
            // reset the quiet count.
            if (agreePrivacy(activity) || next != null) {
                activity = next == null ? activity : open(next);
                quiet = 0;
            } else {
                quiet++;
            }
        }
        save(activity, out);
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        // Class.forName gives a Class<?>, so the cast is unchecked; the intent must name its
        // component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 100 ms of the host's clock, with time for the app's requests to come back. */
    private void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // idleFor only moves the looper's clock; the real sleep gives the backend's replies on
        // other threads time to arrive.
        Thread.sleep(50);
    }

    /** Taps "agree" on a privacy dialog that is showing, as a user would. */
    private boolean agreePrivacy(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A dialog fragment has no view until it is created, so those are passed over.
            if (f instanceof DialogFragment && f.getView() != null) {
                View ok = f.getView().findViewById(R.id.privacy_ok);
                if (ok != null) {
                    ok.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    private void save(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a window that was never laid out still gets a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter text = new PrintWriter(new File(out, "views.txt"), "UTF-8")) {
            text.println(activity.getClass().getName());
            dump(root, "", text);
        }
    }

    private void dump(View view, String indent, PrintWriter text) {
        // A view that is not visible is left out together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            // View ids of 0 or below, such as NO_ID, have no resource entry, so they are not
            // looked up.
            name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException unnamed) {
            // an id made in code has no resource name
        }
        String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + words);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", text);
            }
        }
    }
}
