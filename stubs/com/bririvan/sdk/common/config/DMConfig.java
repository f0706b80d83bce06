package com.bririvan.sdk.common.config;

// Stand-in for the Domob ad SDK's init configuration (com.bririvan.sdk public API).
public class DMConfig {
    private PermissionConfig permission;

    public DMConfig setPermission(PermissionConfig permission) {
        this.permission = permission;
        return this;
    }

    public PermissionConfig getPermission() {
        return permission;
    }
}
