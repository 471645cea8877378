/*
 * Stand-in for PermissionMadeEasy (not served): the result callback that callers implement and
 * hand to PermissionHelper's builder.
 */
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
