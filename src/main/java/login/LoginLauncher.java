/*
 * Pairs an ActivityResultLauncher, fixed at construction, with a callback that setCallback can
 * replace. The callback is null until it is set, and both fields are also public.
 */
package login;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.zenvorio.common.lambda.Function;

public class LoginLauncher {

    public ActivityResultLauncher<Intent> launcher;
    public Function callback;

    public LoginLauncher(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    public ActivityResultLauncher<Intent> getLauncher() {
        return launcher;
    }

    public void setCallback(Function callback) {
        this.callback = callback;
    }

    public Function getCallback() {
        return callback;
    }
}
