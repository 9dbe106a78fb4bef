/*
 * Positive-button handler for the uninstall confirmation. It starts the system's delete screen for
 * the stored package through the adapter's context.
 */
package com.midero.theme.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallConfirmListener implements DialogInterface.OnClickListener {
	private AppLongClickListener owner;
	private final String packageName;

	UninstallConfirmListener(AppLongClickListener owner,String packageName) {
		this.owner = owner;
		this.packageName=packageName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 如果选择确定按钮
	
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		owner.adapter.context.startActivity(uninstallIntent);
	}
}
