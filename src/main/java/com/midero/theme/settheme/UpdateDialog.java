/*
 * Holds the state of one update download: URL, progress, cancel flag, dialogs and thread. show()
 * opens the prompt, whose Download button starts downloadRunnable. The worker writes progress and
 * reads cancelled, and the handler moves results onto the thread that built this object.
 */
package com.midero.theme.settheme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

/**
 * 有可用的新版本，提示下载对话框
 */
public final class UpdateDialog {

	Context context;

	private Dialog mainDialog;

	private String message = "有最新的软件包，请下载";

	/**
	 * 软件下载地址
	 */
	String url;

	Dialog progressDialog;

	ProgressBar progressBar;

	/**
	 * 下载的进度
	 */
	int progress;
	
	/**
	 * 取消下载的标志位
	 */
	boolean cancelled = false;
	
	/**
	 * A new thread is assigned on each Download click.
	 */
	Thread downloadThread;

	/**
	 * 处理下载进度的更新和下载完成后的安装
	 */
	Handler handler = new DownloadProgressHandler(this);

	/**
	 * 下载的线程的启动函数
	 */
	Runnable downloadRunnable = new DownloadTask(this);

	public UpdateDialog(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * 创建应用程序更新对话框
	 */
	public final void show() {
		// The Download and Later buttons both receive this object, so they share its fields.
		AlertDialog.Builder updateBuilder = new AlertDialog.Builder(this.context);
		updateBuilder.setTitle("软件版本更新");
		updateBuilder.setMessage(message);
		updateBuilder.setPositiveButton("下载", new DownloadClickListener(this));
		updateBuilder.setNegativeButton("以后再说", new LaterClickListener(this));
		this.mainDialog = updateBuilder.create();
		this.mainDialog.show();
	}
}
