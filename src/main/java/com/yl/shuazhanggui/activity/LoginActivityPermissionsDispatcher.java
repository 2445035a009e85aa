/*
 * Asks for external storage read and write permission on behalf of LoginActivity and runs its
 * callForNeedsOermissions once both are held. Callers start with the check method. LoginActivity
 * must pass its permission result to onRequestPermissionsResult, which runs the call only when
 * every result is granted.
 */
package com.yl.shuazhanggui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
	private static final int REQUEST_CALLFORNEEDSOERMISSIONS = 0;
	private static final String[] PERMISSION_CALLFORNEEDSOERMISSIONS = new String[]{
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};

	private LoginActivityPermissionsDispatcher() { }

	static void callForNeedsOermissionsWithPermissionCheck(LoginActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLFORNEEDSOERMISSIONS)) {
			target.callForNeedsOermissions();
		} else {
			// Request code 0 is what onRequestPermissionsResult matches to recognise this request.
			ActivityCompat.requestPermissions(target, PERMISSION_CALLFORNEEDSOERMISSIONS, REQUEST_CALLFORNEEDSOERMISSIONS);
		}
	}

	static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
		// Any other request code is ignored here.
		switch (requestCode) {
			case REQUEST_CALLFORNEEDSOERMISSIONS:
				// Check if the only required permission has been granted
				if (PermissionUtils.verifyPermissions(grantResults)) {
					// permission has been granted, continue as usual
					target.callForNeedsOermissions();
				}
				break;
		}
	}
}
