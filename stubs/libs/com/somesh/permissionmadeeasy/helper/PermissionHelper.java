/*
 * Stand-in for PermissionMadeEasy (not served): built through PermissionHelper.Builder(), it asks
 * the platform for the permissions of the chosen groups; the answer reaches the activity's own
 * onRequestPermissionsResult. The callers forward no result to the helper, so the listener and
 * the rationale message are accepted and not used.
 */
package com.somesh.permissionmadeeasy.helper;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionHelper {

    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;

    private PermissionHelper(Activity activity, int requestCode, String[] permissions) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public static PermissionBuilder Builder() {
        return new PermissionBuilder();
    }

    public static PermissionBuilder Buildernew() {
        return new PermissionBuilder();
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static class PermissionBuilder {
        private Activity activity;
        private int requestCode;
        private final List<String> permissions = new ArrayList<>();

        public PermissionBuilder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public PermissionBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PermissionBuilder setPermissionResultCallback(PermissionListener listener) {
            return this;
        }

        public PermissionBuilder askFor(Permission... groups) {
            for (Permission group : groups) Collections.addAll(permissions, group.getPermissions());
            return this;
        }

        public PermissionBuilder rationalMessage(String message) {
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(activity, requestCode, permissions.toArray(new String[0]));
        }
    }
}
