package com.zenvorio.qingcheng.teen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.qingcheng.R;

import org.greenrobot.eventbus.EventBus;

import app.common.util.ToastUtil;
import app.data.UserSetting;
import app.lib.cache.CacheManager;
import app.page.event.HashHolder;

/**
 * Teenager mode password: mode 1 (the one settings starts) turns the mode on with a new 4-digit
 * password (run mode 3), tells the screen whose hash it was given (HashHolder) and closes.
 */
public class TeenagerPasswordActivity extends BaseActivity {

    public static final int MODE_OPEN = 1;
    public static final int RUN_MODE_TEEN = 3;

    /**
     * The hash is posted back in HashHolder after saving, so the screen that asked can tell the
     * answer is for it.
     */
    public static void launchWithModel(Context context, int mode, int hash) {
        Intent intent = new Intent(context, TeenagerPasswordActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("hash", hash);
        context.startActivity(intent);
    }

    private int hash;
    public EditText passwordEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_password);
        // A missing hash reads as 0.
        hash = getIntent().getIntExtra("hash", 0);
        passwordEdit = findViewById(R.id.et_teen_password);
        ((TextView) findViewById(R.id.tv_teen_title)).setText(R.string.teen_set_password);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_teen_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String password = passwordEdit.getText().toString().trim();
        // Only the length is checked: four characters after trimming.
        if (password.length() != 4) {
            ToastUtil.showShort("请输入4位数字密码");
            return;
        }
        UserSetting setting = CacheManager.INSTANCE.get(UserSetting.class);
        // The password is stored before the run mode switches to 3, so teen mode starts with a
        // password in place.
        setting.setTeenPassword(password);
        setting.setRunMode(RUN_MODE_TEEN);
        // Posted after saving, so receivers already see the new mode.
        EventBus.getDefault().post(new HashHolder(hash));
        finish();
    }
}
