/*
 * Turns DownloadTask and UpdateCheckTask result codes into user feedback on the thread that
 * created the UpdateChecker. Code 1 reports a failed download, 2 a newer version, 3 a failed check
 * and 4 an up-to-date app.
 */
package com.midero.theme.settheme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 处理版本检查的结果
 */
final class CheckResultHandler extends Handler {
	private UpdateChecker checker;
	
	CheckResultHandler (UpdateChecker checker) {
		this.checker = checker;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 :// 下载失败
				Toast.makeText(this.checker.context.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			case 2 :// 有新版本
				// A scheduled check only shows a toast, while a manual check opens the download
				// prompt. Failure and up-to-date messages appear only for manual checks.
				if (this.checker.scheduledCheck) {
					Toast.makeText(this.checker.context.getApplicationContext(), "版本已升级，请更新！", 2).show();
				} else {
					// The download URL comes from the versionInfo that UpdateCheckTask parsed
					// before sending code 2.
					this.checker.updateDialog = new UpdateDialog(this.checker.context, this.checker.versionInfo.getUrl());
					this.checker.updateDialog.show();
				}
				break;
			case 3 :// 获得服务器版本信息失败
				if (!this.checker.scheduledCheck) {
					Toast.makeText(this.checker.context.getApplicationContext(), "检查更新失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 4 :// 当前是最新版本
				if (!this.checker.scheduledCheck) {
					Toast.makeText(this.checker.context.getApplicationContext(), "当前的版本已是最新版！", Toast.LENGTH_LONG).show();
				}
				break;
			default :
				break;
		}
	}
}
