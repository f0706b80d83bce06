/*
 * Brings up the ad SDK and then the drama SDK, and lets any number of callers wait on one shared
 * outcome. initDrama hands each caller a Task. initDramaSync completes it at once when ready, or
 * else queues it and starts initTtAd unless a run is already in progress. initTtAd marks the state
 * initializing and starts the ad SDK, on whose success startDramaSdk starts the drama SDK with a
 * few retries. setInitState then records ready or failed and drains the queue. Both initDramaSync
 * and setInitState move to the main looper before touching the state or the waiter list.
 */
package app.drama.sdk;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.IDPToastController;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;

import java.util.Iterator;
import java.util.LinkedList;

import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import app.coroutine.task.scheduler.TaskScheduler;
import app.data.AppInfoConfig;
import app.common.util.AppInfo;
import app.common.util.ToastUtil;

public class SdkInitializer {

    /**
     * Up to three failed start callbacks (retryCount 0, 1 and 2) re-run DPSdk.init, and the fourth
     * sets state 3. It is never reset, so after that a new run fails on its first failed callback.
     */
    public int retryCount = 0;
    // 0 = not started, 1 = initializing, 2 = ready, 3 = failed
    public int state = 0;

    /**
     * Emitters waiting for a final state, touched only on the main looper. Each is removed when
     * the state becomes 2 or 3.
     */
    private final LinkedList<ResultTask<Boolean>> waiters = new LinkedList<>();

    private void initDramaSync(ResultTask<Boolean> emitter) {
        // Re-posting to the main looper keeps the state check and the queue update on one thread,
        // so two callers cannot both see state 0 and start two runs.
        if (Looper.myLooper()!= Looper.getMainLooper()){
            TaskScheduler.post(Dispatcher.MAIN,()->{
                initDramaSync(emitter);
            });
            return;
        }
        // State 2 completes immediately. States 0 and 3 queue the emitter and start a new run, so
        // a failed initialization is retried on the next request. State 1 only queues, so
        // concurrent callers share the run in progress.
        if (state == 2) {
            emitter.complete(true);
        } else if (state == 3 || state == 0) {
            waiters.addLast(emitter);
            initTtAd();
        }else {
            waiters.addLast(emitter);
        }
    }


    /**
     * Safe to call from any thread, because initDramaSync hops to the main looper itself. The Task
     * may complete later, once setInitState reaches 2 or 3.
     */
    public Task<Boolean> initDrama() {
        ResultTask<Boolean> emitter = new ResultTask<Boolean>() {};

        Task<Boolean> flow = TaskScheduler.create(emitter).observeOn(Dispatcher.MAIN);

        initDramaSync(emitter);
        return flow;
    }
    /**
     * Called only from the ad SDK's success callback, so the drama SDK always starts after the ad
     * SDK.
     */
    private void startDramaSdk(Context context) {
        DPSdkConfig.Builder builder = new DPSdkConfig.Builder();
        // The privacy answers deny phone-state and Android ID use, yet the Android ID getter still
        // returns the value resolved by AppInfoConfig.
        builder.debug(false)
                .privacyController(new IDPPrivacyController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public String getImsi() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return AppInfoConfig.resolveAndroidId();
                    }
                })
                .toastController(new IDPToastController() {
                    @Override
                    public boolean onToast(Context context, String msg, DPToastType dpToastType) {
                        ToastUtil.showShort(msg);
                        return true;
                    }


                });
        DPSdk.init(context, "SDK_Setting.json", builder.build());
        DPSdk.start((isSuccess,message)->{
            // On failure the method returns early, so state 2 is never set for that callback.
            if (!isSuccess){
                if (retryCount<=2){
                    DPSdk.init(context, "SDK_Setting.json", builder.build());
                }else {
                    setInitState(3,message);
                }
                retryCount++;
                return;
            }
            setInitState(2,"");
        });
    }
    public void initTtAd(){
        // State 1 is set first, so an initDramaSync call arriving during this run queues its
        // emitter instead of starting a second run.
        setInitState(1,"");
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("PANGLE_APP_ID")
                .appName(AppInfo.getAppName(Util.getContext()))
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .titleBarTheme(1)
                .supportMultiProcess(false)
                .build();
        // The custom controller refuses phone-state and location access and reports empty device
        // identifiers.
        config.setCustomController(new TTCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevImei() {
                return "";
            }

            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }
        });
        TTAdSdk.init(Util.getContext(),config);
        // The drama SDK is started only from success(). On fail(), the code and message are folded
        // into the failure text passed to every waiter.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                startDramaSdk(Util.getContext());
            }

            @Override
            public void fail(int code, String msg) {
                new RequestException(msg,code);
                setInitState(3,"sdk:code="+code+",msg"+msg);
            }
        });
    }

    /**
     * Hops to the main looper before mutating anything. State 2 completes and removes every waiter
     * with true, and state 3 fails and removes each one with a CoroutineFlowException. Any other
     * value, such as 1, leaves the waiters queued.
     */
    public void setInitState(int state,String msg){
        if (Looper.myLooper()!= Looper.getMainLooper()){
            TaskScheduler.post(Dispatcher.MAIN,()->{
                setInitState(state,msg);
            });
            return;
        }
        this.state = state;
        Iterator<ResultTask<Boolean>> iterator = waiters.iterator();
        while (iterator.hasNext()){
            ResultTask<Boolean> emitter = iterator.next();
            if (state == 2) {
                emitter.complete(true);
                iterator.remove();
            } else if (state == 3) {
                emitter.fail(new CoroutineFlowException("tt video init failed!"+msg));
                iterator.remove();
            }
        }
    }
    /**
     * Holder idiom: INSTANCE is built when this class is first used, and class initialization
     * gives a single instance even under concurrent first calls.
     */
    public static class InstanceHolder {
        private static final SdkInitializer INSTANCE = new SdkInitializer();

        private InstanceHolder() {
        }

        public static SdkInitializer get() {
            return INSTANCE;
        }
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.get();
    }
}
