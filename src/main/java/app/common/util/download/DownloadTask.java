package app.common.util.download;

import java.io.File;

/**
 * One download: where it comes from, the file it is written to, and its progress.
 */
public class DownloadTask {

    /** The state of the download the listeners read. */
    public static class Download {
        private final int intId;
        private final File file;
        /**
         * Volatile so listeners on another thread see the latest value. It is package-private, so
         * only this package writes it.
         */
        volatile int progress;

        Download(int intId, File file) {
            this.intId = intId;
            this.file = file;
        }

        public int getIntID() {
            return intId;
        }

        public int getProgress() {
            return progress;
        }

        public String getAbsolutePath() {
            // A relative file resolves against the process's working directory.
            return file.getAbsolutePath();
        }
    }

    final String url;
    final Download download;

    DownloadTask(String url, Download download) {
        this.url = url;
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
