/*
 * Fetches the version XML named by the serverurl resource on its own thread. It parses the XML
 * into the checker's versionInfo and reports the outcome to the checker's handler as code 2, 3 or
 * 4.
 */
package com.midero.theme.settheme;

import android.os.Message;
import android.util.Log;

import com.midero.theme.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步获得服务器的版本信息
 */
public final class UpdateCheckTask implements Runnable {

	private UpdateChecker checker;

	public UpdateCheckTask(UpdateChecker checker) {
		this.checker = checker;
		// Constructing the task starts it at once, so the checker's context and handler must
		// already be set.
		new Thread(this).start(); // 开启新的线程
	}

	@Override
	public final void run() {
		try {
			// 获取服务器上版本描述文件的地址
			String path = this.checker.context.getResources().getString(R.string.serverurl);
			Log.i("cjw", "getsources = " + path);
			// 对网址进行封装
			URL url = new URL(path);
			// 获取HttpURLConnection对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to 5 seconds; reads have no timeout set here.
			conn.setConnectTimeout(5000);
			// 获取到版本描述文件的inputStream
			InputStream is = conn.getInputStream();
			// 解析xml文件
			this.checker.versionInfo = UpdateChecker.parseVersionInfo(is);
			conn.disconnect();

			// The local version is the package versionName. The comparison is plain string
			// equality, so any difference counts as new: server "1.0.1" against local "1.0" sends
			// code 2.
			Log.i("cjw",this.checker.versionInfo.getVersion() + "--" + this.checker.context.getPackageManager().getPackageInfo(this.checker.context.getPackageName(), 0).versionName);
			
			// 比较版本
			if (this.checker.versionInfo.getVersion().equals(this.checker.context.getPackageManager().getPackageInfo(this.checker.context.getPackageName(), 0).versionName)) {
				Message msg =new Message();
				msg.what = 4;// 当前是最新版
				this.checker.handler.sendMessage(msg);
			} else {
				Message msg =new Message();
				msg.what = 2;// 有新版本
				this.checker.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, including a parse error or a missing version tag that leaves
			// getVersion null, sends code 3.
			Message msg =new Message();
			msg.what = 3;// 获得服务器版本信息失败
			this.checker.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
