package com.midero.theme.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the user app pages when a package is installed or removed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	private OtherApplication activity;

	PackageChangeReceiver(OtherApplication activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.reload();
	}
}
