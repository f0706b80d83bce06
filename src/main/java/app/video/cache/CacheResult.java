/*
 * Record of one caching step: bytes done, the next request offset, a completion flag, total length
 * and the cache directory.
 */
package app.video.cache;

public class CacheResult {
    public long okLength;
    public long nextOffset; //下次请求的偏移量
    public boolean finish=false; //是否完成
    public long allLength; //总长度
    public String cacheDir; //缓存目录


    /**
     * Renders all five fields on one line.
     */
    @Override
    public String toString() {
        return "CacheResult{" +
                "okLength=" + okLength +
                ", nextOffset=" + nextOffset +
                ", finish=" + finish +
                ", allLength=" + allLength +
                ", cacheDir='" + cacheDir + '\'' +
                '}';
    }
}
