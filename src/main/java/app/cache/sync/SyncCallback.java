/*
 * Callbacks through which TouchListStore's helpers reset, replace and query the caller's placement
 * list.
 */
package app.cache.sync;

import java.util.List;

import app.screen.ratio.IndexedCp;

public interface SyncCallback {
    void clearList();
    List<IndexedCp> getList();
    void setList(List<IndexedCp> sourceList);
    void resetDaily();
    boolean isDataEmpty();
    boolean syncIfChanged(String configId, List<IndexedCp> sourceList);
}
