package lib.app.ad.render.emit;

import com.zenvorio.ad.base.AdResponse;

import app.stream.core.internal.emitter.ResponseEmitter;
import coroutine.task.flow.ResultTask;

/**
 * The source of the task AdManager hands back for one request or show: the site's controller
 * emits each AdResponse into it and the task's subscribers receive them.
 */
public class AdContent extends ResultTask<AdResponse> implements ResponseEmitter {
    @Override
    public void emit(AdResponse response) {
        // Each emitted response goes to complete. What a second emit does depends on ResultTask.
        complete(response);
    }
}
