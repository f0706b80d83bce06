/*
 * Abstract theme for the permission dialog: it supplies the permissions and texts, and receives
 * the dialog's events. It is Serializable so it can travel in the dialog's argument bundle.
 */
package com.zenvorio.qingcheng.permission;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * 权限弹窗的适配
 */
public abstract class IPermissionTemp implements Serializable {

    public abstract void onPermissionResult(boolean isAllGranted);

    public abstract void onShow(Fragment fragment);

    public abstract void onCancelClick();

    public abstract void onSetClick();
    
    public abstract void onConfirmShow();

    public abstract String[] permissions();
    
    public abstract String permissionContent();
    
    public abstract String permissionDes();
}
