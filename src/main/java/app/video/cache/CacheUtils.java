/*
 * Keeps a disk cache of chunk files under cacheRoot. findOrCreateDir picks or makes one
 * subdirectory per dirName prefix, and createCacheFile puts a chunk file named by its decimal
 * offset inside it. isCacheComplete, isOverLimit and cleanUnusedFiles scan that same tree to test
 * or trim it, backed by recursive size and delete helpers. cleanUnusedFiles holds the static lock
 * for its whole sweep.
 */
package app.video.cache;

import com.yl.metadata.ALVideoServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class CacheUtils {
    /**
     * Each directory helper reads this mutable root at call time, so reassigning it redirects
     * later lookups, creation and cleanup.
     */
    public static String cacheRoot = "/Users/devuser/Downloads/videocache";
    public static ReentrantLock lock=new ReentrantLock();

    /**
     * Prints "tag:msg" to standard output; logError formats the same way.
     */
    public static void logInfo(String tag ,String msg ){
        System.out.println(tag +":"+msg);
    }

    /** Reads the first four bytes as a big-endian int. */
    public static int readInt(byte[] data) {
        int n = 0;
        for(int i = 0; i < 4; i++) {
            // The shifts are 24, 16, 8 and 0 for i = 0..3, so bytes 00 00 01 02 give 256 + 2 =
            // 258; fewer than four bytes throws ArrayIndexOutOfBoundsException.
            int bit = (data[i] & 0xff) << (3 - i) * 8;
            n += bit;
        }
        return n;
    }

    public static void logError(String tag ,String msg ){
        System.out.println(tag +":"+msg);
    }

    public static String bytesToString(byte[] bytes) {
        // Decodes with the platform default charset.
        return new String(bytes);

    }

    public static String offsetToString(String dirName, long offset,long length) {
        // Returns only the length in decimal, e.g. 4096 gives "4096"; dirName and offset do not
        // change the result.
        return length+"";
    }

    public static String findOrCreateDir(String dirName, long length) {
        File rootDir = new File(cacheRoot);
        rootDir.setExecutable(true);
        rootDir.setReadable(true);
        rootDir.setWritable(true);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // Reuses the first entry, file or directory, whose name begins with dirName in listing
        // order, so "ab" also matches "abc-...".
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String dn = file.getName();
                if (dn.startsWith(dirName)) {
                    return file.getAbsolutePath();
                }
            }
        }
        // New names take the form dirName-millis-length, e.g. "abc-<millis>-1000", which later
        // prefix scans find.
        File file = new File(rootDir, dirName + "-" + System.currentTimeMillis() + "-" + length);
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Creates missing parents, then an empty file; returns null if creation throws IOException.
     */
    public static File getOrCreateFile(File parent,String fileName){
        if(!parent.exists()){
            parent.mkdirs();
        }
        File file = new File(parent, fileName);
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public static File createCacheFile(String dirName, long length, long offset) {
        String parentDir = findOrCreateDir(dirName, length);
        File dir = new File(parentDir);
        // The chunk is named by its decimal offset, so offset 0 yields "0", which isCacheComplete
        // looks for; returns null if creation fails.
        File file = new File(dir, offset + "");
        file.setExecutable(true);
        file.setReadable(true);
        file.setWritable(true);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    /**
     * Children are deleted depth-first with their results ignored; the return value is whether
     * this path's own delete succeeded, which fails while any child remains.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return false;
        }
        if (fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        File[] files = fileOrDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
        return fileOrDirectory.delete();
    }


    /**
     * Adds file lengths recursively; null or missing paths give 0, and directories add nothing
     * themselves.
     */
    public static long sizeOf(File data) {
        long size = 0;
        if (data != null && data.exists()) {
            if (data.isDirectory()) {
                File[] items = data.listFiles();
                if (items != null) {
                    for (File item : items) {
                        size += sizeOf(item);
                    }
                }
            } else {
                size += data.length();
            }
        } else {
            return 0;
        }
        return size;
    }

    /**
     * True only when the first directory matching dirName holds a file whose name begins with "0"
     * and exceeds 300 * 1024 = 307,200 bytes; no match gives false.
     */
    public static boolean isCacheComplete(String dirName) {
        File rootDir = new File(cacheRoot);
        rootDir.setExecutable(true);
        rootDir.setReadable(true);
        rootDir.setWritable(true);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File cacheDir = null;
        File[] files = rootDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String dn = file.getName();
                if (dn.startsWith(dirName)) {
                    cacheDir = file;
                    break;
                }
            }
        }
        if (cacheDir == null) {
            return false;
        }
        File[] caches = cacheDir.listFiles();
        if (caches != null && caches.length > 0) {
            for (File file : caches) {
                if (file.getName().startsWith("0")) {
                    if (file.length() > 300 * 1024) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The entry count is checked before sizing, e.g. maxCount 10 with 11 top-level entries returns
     * true at once; a missing root gives false.
     */
    public static boolean isOverLimit(int maxCount, long maxSize) {
        File rootDir = new File(cacheRoot);
        if (!rootDir.exists()) {
            return false;
        }
        File[] files = rootDir.listFiles();
        if (files != null && files.length > maxCount) {
            return true;
        }
        long size = CacheUtils.sizeOf(rootDir);
        if (size > maxSize) {
            return true;
        }
        return false;
    }

    public static void cleanUnusedFiles(File rootDir) {
        try {
            lock.lock();
            if (!rootDir.exists() || !rootDir.isDirectory()) {
                return;
            }
            File[] files = rootDir.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (File file : files) {
                // Loose files are deleted here, yet the name check still runs for them, and
                // deleteRecursive then returns false on the removed path.
                if(!file.isDirectory()){
                    file.delete();
                }
                String name = file.getName();
                // Entries whose name ALVideoServer reports as not in use are removed with their
                // contents; exceptions are printed and finally releases the lock.
                if (!ALVideoServer.instance().isVideoUsing(name)) {
                    CacheUtils.deleteRecursive(file);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            lock.unlock();
        }
    }


}
