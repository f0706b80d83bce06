/*
 * Pairs a cache file with its start offset; length and totalLength stay zero until assigned.
 */
package app.video.cache;

import java.io.File;

public class CacheFileInfo {
    public File file;
    public long length;
    public long offset;
    public long totalLength;

    public CacheFileInfo(File file, long offset) {
        this.file = file;
        this.offset = offset;
    }
}
