package app.common.util.download;

import android.os.Handler;
import android.os.Looper;

import com.zenvorio.common.Util;
import com.zenvorio.common.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import coroutine.task.flow.net.HostRewrite;

/**
 * Downloads files into the app's external files dir (its files dir without one), one thread per
 * download, telling the listeners on the main thread how far each has got.
 */
public final class DownloadCenter {

    private static final DownloadCenter INSTANCE = new DownloadCenter();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Cached pool: each running download has its own thread; idle threads are reused.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Ids start at 1 and are unique for the process.
     */
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public Request newRequest(String url) {
        return new Request(url);
    }

    /** A download being set up: the url and the file name it is saved under. */
    public final class Request {
        private final String url;
        private String fileName;

        Request(String url) {
            this.url = url;
            // Default name is everything after the last '/': "a/b/c.apk" gives "c.apk", a query
            // string included.
            this.fileName = url.substring(url.lastIndexOf('/') + 1);
        }

        public Request fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask enqueue() {
            File dir = Util.getAppContext().getExternalFilesDir(null);
            // The external dir is null when shared storage is unavailable.
            if (dir == null) {
                dir = Util.getAppContext().getFilesDir();
            }
            DownloadTask task = new DownloadTask(url, new DownloadTask.Download(ids.getAndIncrement(), new File(dir, fileName)));
            pool.execute(() -> run(task));
            // Returned at once; the transfer runs on a pool thread.
            return task;
        }
    }

    private void run(DownloadTask task) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HostRewrite.rewrite(task.url)).openConnection();
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(task.download.getAbsolutePath())) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Content length is -1 when unknown; then no progress events are sent, only
                    // success or error.
                    if (total > 0) {
                        // Long arithmetic: 4096 of 8192 bytes gives 50, with no int overflow on
                        // large files.
                        task.download.progress = (int) (done * 100 / total);
                        post(l -> l.onProgress(task), task);
                    }
                }
            }
            task.download.progress = 100;
            post(l -> l.onSuccess(task), task);
        } catch (Exception e) {
            // Any failure becomes onError; a null message is passed as "null".
            post(l -> l.onError(task, String.valueOf(e.getMessage())), task);
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(Call call, DownloadTask task) {
        // Listeners run on the main thread, and the list is read when the post runs, not when it
        // is posted.
        main.post(() -> {
            for (DownloadListener l : listeners) {
                // Only listeners that accept this task hear about it.
                if (l.accepts(task)) {
                    call.on(l);
                }
            }
        });
    }
}
