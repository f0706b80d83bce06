package app.media.util;

import androidx.annotation.NonNull;

public class CacheRequestHandler {
  private CacheRequestHandler() {}

  /**
   * Hands each value of the given request on to the registry.
   *
   * @param cacheRequest request whose values are applied
   */
  public static void clearCacheFor(@NonNull CacheRequest cacheRequest) {
    // Values go to the registry in this order; none are checked for null here.
    CacheRegistry.setUrl(cacheRequest.url);
    CacheRegistry.setDirName(cacheRequest.dirName);
    CacheRegistry.setKey(cacheRequest.key);
    CacheRegistry.setFile(cacheRequest.file);
    // The file is applied twice with the same value, so the registry receives it twice.
    CacheRegistry.setFile(cacheRequest.file);
    CacheRegistry.setTarget(cacheRequest.target);
  }
}
