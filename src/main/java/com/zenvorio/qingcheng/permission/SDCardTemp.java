/*
 * Fallback permission theme used by PermissionDialog when none is passed. It asks for external
 * storage read and write, shows the same text in both places, and ignores every callback.
 */
package com.zenvorio.qingcheng.permission;

import android.Manifest;

import androidx.fragment.app.Fragment;

public class SDCardTemp extends IPermissionTemp {


    @Override
    public String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public String permissionContent() {
        return "用于允许本软件读取存储中文件、以存储业务数据及日志，不会读取您的个人隐私信息及相册";
    }

    @Override
    public String permissionDes() {
        return "用于允许本软件读取存储中文件、以存储业务数据及日志，不会读取您的个人隐私信息及相册";
    }

    /**
     * With these callbacks empty, the only effect of each event is the dialog's own dismissal or
     * panel change.
     */
    @Override
    public void onPermissionResult(boolean isAllGranted) {

    }

    @Override
    public void onShow(Fragment fragment) {

    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onSetClick() {

    }

    @Override
    public void onConfirmShow() {

    }
}
