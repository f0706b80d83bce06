/*
 * Declares one dispatch callback, allowed on any thread, that takes a non-null Event; Event has no
 * fields and holds no state.
 */
package apm.model;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 事件分发接口
 */
public interface EventListener {

    /**
     * 事件分发
     *
     * @param event 事件
     */
    @AnyThread
    void dispatch(@NonNull Event event);

    /**
     * 事件对象，构造参数不会被保存
     */
    final class Event {
        public Event(@Nullable String serviceName) {
        }
    }
}
