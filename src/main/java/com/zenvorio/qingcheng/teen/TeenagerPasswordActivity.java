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
 * Teenager mode password. Mode 1 turns the mode on with a new 4-digit password (run mode 3); mode 2
 * turns it off when the stored password is entered (run mode 1). Either way the screen whose hash
 * it was given is told (HashHolder) and closes.
 */
public class TeenagerPasswordActivity extends BaseActivity {

    public static final int MODE_OPEN = 1;
    public static final int MODE_CLOSE = 2;
    public static final int RUN_MODE_TEEN = 3;

    public static void launchWithModel(Context context, int mode, int hash) {
        Intent intent = new Intent(context, TeenagerPasswordActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("hash", hash);
        context.startActivity(intent);
    }

    private int mode;
    private int hash;
    public EditText passwordEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_password);
        mode = getIntent().getIntExtra("mode", MODE_OPEN);
        hash = getIntent().getIntExtra("hash", 0);
        passwordEdit = findViewById(R.id.et_teen_password);
        ((TextView) findViewById(R.id.tv_teen_title)).setText(mode == MODE_OPEN ? R.string.teen_set_password : R.string.teen_input_password);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_teen_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String password = passwordEdit.getText().toString().trim();
        if (password.length() != 4) {
            ToastUtil.showShort("请输入4位数字密码");
            return;
        }
        UserSetting setting = CacheManager.INSTANCE.get(UserSetting.class);
        if (mode == MODE_OPEN) {
            setting.setTeenPassword(password);
            setting.setRunMode(RUN_MODE_TEEN);
        } else if (password.equals(setting.getTeenPassword())) {
            setting.setRunMode(1);
        } else {
            ToastUtil.showShort("密码错误");
            return;
        }
        EventBus.getDefault().post(new HashHolder(hash));
        finish();
    }
}
