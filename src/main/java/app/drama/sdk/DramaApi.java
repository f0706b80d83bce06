/*
 * Each public method wraps one asynchronous drama SDK call in a Task. It creates a ResultTask
 * emitter, builds a Task on it that is observed on the main dispatcher, and returns that Task at
 * once. Only after SdkInitializer.initDrama succeeds does it issue the SDK request, then it
 * completes or fails the emitter from the SDK callback. An initialization failure becomes a
 * RequestException with code -1, while a request failure keeps the SDK's own code and message.
 */
package app.drama.sdk;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import java.util.List;
import java.util.Map;

import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import app.coroutine.task.scheduler.TaskScheduler;

public final class DramaApi {

    /**
     * Only initialization can fail here: once it succeeds, the widget returned by createDraw is
     * emitted directly, with no callback and no null check.
     */
    public static Task createDrawWidget(DramaService dramaService, DPWidgetDrawParams params) {
        // The emitter is what the SDK callbacks complete or fail, and the flow built on it below
        // is what the caller receives.
        ResultTask<IDPWidget> emitter = new ResultTask<IDPWidget>() {
        };

        // observeOn(Dispatcher.MAIN) makes downstream handlers run on the main dispatcher,
        // whichever thread the SDK callback used.
        Task<IDPWidget> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);

        // initDrama returns immediately: if the SDK is already ready this success handler fires
        // right away, and otherwise it waits until SdkInitializer records a final state.
        SdkInitializer.getInstance().initDrama().onSuccess(p -> {
            emitter.complete(DPSdk.factory().createDraw(params));
        }).onError(error -> {
            // Code -1 marks a failure of initialization itself rather than of the drama request.
            emitter.fail(new RequestException(error.getMessage(), -1));
        });
        return flow;
    }

    /**
     * The ids list is handed to requestDrama as is, and the result list is emitted without the
     * null check that loadCategoryDramas applies.
     */
    public static Task requestDramas(DramaService dramaService, List ids) {
        ResultTask<List<? extends DPDrama>> emitter = new ResultTask<List<? extends DPDrama>>() {
        };
        Task<List<? extends DPDrama>> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);
        SdkInitializer.getInstance().initDrama().onSuccess(p -> {
            DPSdk.factory().requestDrama(ids, new IDPWidgetFactory.DramaCallback() {
                @Override
                public void onError(int code, String msg) {
                    emitter.fail(new RequestException(msg, code));
                }

                @Override
                public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                    emitter.complete(list);
                }
            });
        }).onError(error -> {
            emitter.fail(new RequestException(error.getMessage(), -1));
        });
        return flow;
    }

    public static Task loadCategoryDramas(DramaService dramaService, String category, int page) {
        ResultTask<List<? extends DPDrama>> emitter = new ResultTask<List<? extends DPDrama>>() {
        };
        Task<List<? extends DPDrama>> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);
        SdkInitializer.getInstance().initDrama().onSuccess(p -> {
            // The page size is fixed at 20, and page is passed through unchanged.
            DPSdk.factory().requestDramaByCategory(category, page, 20, new IDPWidgetFactory.DramaCallback() {
                @Override
                public void onError(int code, String message) {
                    emitter.fail(new RequestException(message, code));
                }

                @Override
                public void onSuccess(List<? extends DPDrama> dpDramaList, Map<String, Object> extras) {
                    // A null list is turned into a failure with code -1, so subscribers of this
                    // Task never receive null on success.
                    if (dpDramaList == null) {
                        emitter.fail(new RequestException("tt list is null", -1));
                    } else {
                        emitter.complete(dpDramaList);
                    }
                }
            });
        }).onError(error -> {
            emitter.fail(new RequestException(error.getMessage(), -1));
        });
        return flow;
    }

    /**
     * The category callback delivers only a list of names, with no extras map, and that list is
     * emitted as is.
     */
    public static Task requestCategories(DramaService dramaService) {
        ResultTask<List<String>> emitter = new ResultTask<List<String>>() {
        };
        Task<List<String>> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);
        SdkInitializer.getInstance().initDrama().onSuccess(p -> {
            DPSdk.factory().requestDramaCategoryList(new IDPWidgetFactory.DramaCategoryCallback() {
                @Override
                public void onError(int code, String msg) {
                    emitter.fail(new RequestException(msg, code));
                }

                @Override
                public void onSuccess(List<String> list) {
                    emitter.complete(list);
                }
            });
        }).onError(error -> {
            emitter.fail(new RequestException(error.getMessage(), -1));
        });
        return flow;
    }

    public static Task searchDramas(DramaService dramaService, String keyword, int page) {
        ResultTask<List<? extends DPDrama>> emitter = new ResultTask<List<? extends DPDrama>>() {
        };
        Task<List<? extends DPDrama>> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);

        SdkInitializer.getInstance().initDrama().onSuccess(p -> {
            // Search passes true and a fixed page size of 20 along with the keyword and page, and
            // the resulting list is emitted without a null check.
            DPSdk.factory().searchDrama(keyword, true, page, 20, new IDPWidgetFactory.DramaCallback() {
                @Override
                public void onError(int code, String msg) {
                    emitter.fail(new RequestException(msg, code));
                }

                @Override
                public void onSuccess(List<? extends DPDrama> list, Map<String, Object> map) {
                    emitter.complete(list);
                }
            });
        }).onError(error -> {
            emitter.fail(new RequestException(error.getMessage(), -1));
        });
        return flow;
    }
}
