/*
 * Pushes results to the subscriber from outside instead of computing them: run does nothing and
 * call returns null, while complete, setResult and emit all forward a value to the subscriber. A
 * value or failure is dropped when there is no subscriber or the subscriber is cancelled.
 */
package coroutine.task.flow;

/**
 * 把上游产生的结果值传到下游subscriber。
 */
public abstract class ResultTask<T> extends Task2<T> {


    public void complete(T result){
        Task<T> task = this.subscriber;
        if(task != null && !task.isCancelled()){
            // An exception thrown by the subscriber's emit is turned into an error on that
            // subscriber.
            try{
                task.emit(result);
            } catch (Throwable throwable){
                task.error(throwable);
            }
        }
    }

    public void setResult(T result) {
        complete(result);
    }

    public void emit(T result) {
        complete(result);
    }

    public void fail(Throwable throwable){
        Task<T> task = this.subscriber;
        if(task != null && !task.isCancelled()){
            task.error(throwable);
        }
    }
    @Override
    public T call() {
        return null;
    }

    @Override
    public void run() {
        // do nothing
    }
}
