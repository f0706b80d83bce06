package ad.core.render.callback;

import coroutine.task.flow.ResultTask;

/**
 * A result source pushed from outside: {@link #emit} hands the value to the task made from it,
 * {@link #emitError} its failure. Made as an anonymous subclass so the value type is kept.
 */
public abstract class TypeRef<T> extends ResultTask<T> {

    /**
     * Passes the failure to the task made from this source, in place of a value.
     */
    public void emitError(Throwable e) {
        fail(e);
    }
}
