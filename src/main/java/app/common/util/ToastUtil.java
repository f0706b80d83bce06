/*
 * Shows custom-layout toasts centred on screen, built on the Application context from Util.getApp.
 * Every public show method ends in createAndShow, which inflates the toast view and sets its text.
 * On API level 25 only, it also swaps the toast's internal handler for a SafeToastHandler through
 * reflection. That wrapper passes each message on to the original handler and swallows a
 * BadTokenException raised while handling it.
 */
package app.common.util;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenvorio.common.R;
import com.zenvorio.common.Util;

import java.lang.reflect.Field;

/**
 * Toast util.
 *
 * Toast帮助类。
 */
public class ToastUtil {

    /**
     * Hook toast handler so that a BadTokenException thrown while showing the toast is caught.
     */
    private static void hookToastHandler(Toast toast) {
        try {

            //Android 7.1.1 hook toast handler
            Field mTNField = android.widget.Toast.class.getDeclaredField("mTN");
            // mTN and its mHandler are private framework fields; if either is missing, the
            // exception is logged and the toast keeps its own handler.
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(toast);

            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(mTN);

            // A handler that is already wrapped is left alone, so the same toast is never wrapped
            // twice.
            if (mHandler instanceof SafeToastHandler) {
                return;
            }

            mHandlerField.set(mTN, new SafeToastHandler(mHandler));

        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示短时间的Toast
     */
    public static void showShort(String text) {
        createAndShow(text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间的Toast
     */
    public static void showShortRes(int resourcesId) {
        // The string is resolved before createAndShow's try block, so an unknown id throws to the
        // caller.
        String txt = Util.getApp().getResources().getString(resourcesId);
        showShort(txt);
    }

    /**
     * 显示特定时间的Toast
     */
    public static void showToast(String text, int duration) {
        createAndShow(text, duration);
    }

    private static void createAndShow(String text, int duration) {
        Application context = Util.getApp();
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
            TextView message = (TextView) view.findViewById(R.id.module_view_toast_message);
            message.setText(text);
            Toast toast = new Toast(context);

            // The hook is applied only for API level 25; other versions show the toast unchanged.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                hookToastHandler(toast);
            }

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            // Any failure while inflating or showing is logged and the toast is skipped, so
            // callers never get an exception from here.
            e.printStackTrace();
        }
    }

    public static class SafeToastHandler extends Handler {
        private final Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // Only BadTokenException is caught; any other exception still propagates out of
                // the handler.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
