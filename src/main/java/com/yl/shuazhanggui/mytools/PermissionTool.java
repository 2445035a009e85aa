/*
 * Runtime permission helpers. One checks that every given permission is granted. The others start
 * a request whose answer comes back later on the activity.
 */
package com.yl.shuazhanggui.mytools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：检查与申请（结果回到 Activity 的 onRequestPermissionsResult）
 */
public class PermissionTool {
    /**
     * Every request uses code 100, so the activity's result handler must match on this value.
     */
    private static final int REQUEST_CODE = 100;

    /** 所给权限全部已授予时返回 true */
    public static boolean checkPermission(Context context, String... permissions) {
        // With no permissions passed, the loop never runs and the method returns true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String... permissions) {
        // The request is asynchronous. The result arrives in onRequestPermissionsResult, not as a
        // return value.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** 申请相机权限 */
    public static void requestCamara(Activity activity) {
        requestPermission(activity, Manifest.permission.CAMERA);
    }
}
