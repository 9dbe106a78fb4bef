/*
 * Runs on the worker thread started by DownloadClickListener. It streams owner.url into a fixed
 * file 1 KB at a time and posts progress and completion to the owner's handler.
 */
package com.midero.theme.settheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载apk
 */
final class DownloadTask implements Runnable {
	private UpdateDialog owner;

	DownloadTask(UpdateDialog owner) {
		this.owner = owner;
	}
				
	@Override
	public final void run() {
		try {
				URL url = new URL(this.owner.url);
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				// mkdir creates only the last directory level.
				File file = new File("/sdcard/update/");
				// 判断文件目录是否存在
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File("/sdcard/update/Sample_3DTheme.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					// For a length of 2048, the first full read makes count 1024, so progress is
					// 50. If the server sends no length, getContentLength gives -1 and the value
					// is negative.
					int numread = is.read(buf);
					// the end of stream (-1) adds nothing, so the bar ends at 100
					count += Math.max(numread, 0);
					// 计算进度条的当前位置
					this.owner.progress = (int) (((float) count / length) * 100);
					// 更新进度条
					this.owner.handler.sendEmptyMessage(1);
					// read returns -1 at the end of the stream; only then is install message 2
					// sent.
					if (numread <= 0) {

						// 下载完成通知安装
						this.owner.handler.sendEmptyMessage(2);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!this.owner.cancelled);// 点击取消就停止下载.
				// Cancelling ends the loop here without message 2, so no install starts.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				// Errors are only logged; no message reaches the handler.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
}
