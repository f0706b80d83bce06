package app.stream.core.internal.emitter;

import com.zenvorio.ad.base.AdResponse;

/**
 * Where an ad controller reports a request's progress: loaded, clicked, closed, error or no ad,
 * each as an AdResponse code.
 */
public interface ResponseEmitter {
    /**
     * Each step arrives as its own call, told apart by the response's code.
     */
    void emit(AdResponse response);
}
