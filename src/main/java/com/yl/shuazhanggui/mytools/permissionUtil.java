/*
 * Opens this app's page in system settings so the user can change its permissions by hand, with or
 * without waiting for a result.
 */
package com.yl.shuazhanggui.mytools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到本应用的系统设置页，由用户手动开关权限
 */
public class permissionUtil {

    public static void GoToSetting(Activity activity) {
        activity.startActivity(settingIntent(activity));
    }

    public static void GoToSetting(Activity activity, int requestCode) {
        // The return from the settings page arrives in onActivityResult with the given
        // requestCode.
        activity.startActivityForResult(settingIntent(activity), requestCode);
    }

    private static Intent settingIntent(Activity activity) {
        // The "package:" Uri with this app's name makes the system open this app's details page
        // rather than a general list.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
    }
}
