/*
 * Acts on DownloadTask messages. Code 1 copies owner.progress into the bar, and code 2 opens the
 * package installer for the downloaded file.
 */
package com.midero.theme.settheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 处理下载框
 */
final class DownloadProgressHandler extends Handler {
	private UpdateDialog owner;

	DownloadProgressHandler(UpdateDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				// 更新下载框的下载进度
				this.owner.progressBar.setProgress(this.owner.progress);
				break;
			case 2 :
				// 安装文件
				File apkfile = new File("/sdcard/update/Sample_3DTheme.apk");
				// If the file is absent, nothing is launched.
				if (apkfile.exists()) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
					this.owner.context.startActivity(install);
				}
				break;
			default :
				break;
		}
	}
}
