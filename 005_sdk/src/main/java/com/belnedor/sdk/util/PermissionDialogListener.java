/*
 * Dialog click listener that clears VersionChecker.dialogShown and then requests the permission
 * for activity, which must be set before any click.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionDialogListener implements DialogInterface.OnClickListener {

	Activity activity;
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		VersionChecker.dialogShown = false;
		VersionChecker.requestPermission(activity);
	}
}
