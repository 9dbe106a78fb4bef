/*
 * Download button of the update prompt. It closes the prompt and builds a progress dialog from the
 * progress layout. It then stores that dialog and its bar on the owning UpdateDialog and starts
 * the owner's download runnable on a new thread.
 */
package com.midero.theme.settheme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.midero.theme.R;

/**
 * 下载
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {
	private UpdateDialog owner;

	DownloadClickListener(UpdateDialog owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this.owner.context);
		progressBuilder.setTitle("软件版本更新");
		final LayoutInflater inflater = LayoutInflater.from(this.owner.context);
		final View v = inflater.inflate(R.layout.progress, null);
		// This must be set before the thread starts, because DownloadProgressHandler updates this
		// bar on message 1.
		this.owner.progressBar = (ProgressBar) v.findViewById(R.id.progress); 
		progressBuilder.setView(v);
		progressBuilder.setNegativeButton("取消", new CancelClickListener(this.owner));
		this.owner.progressDialog = progressBuilder.create();
		
		// 让progressDialog显示
		this.owner.progressDialog.show();
		
		// 开始执行下载的线程
		this.owner.downloadThread = new Thread(this.owner.downloadRunnable);
		// Each click wraps the same runnable in a fresh Thread.
		this.owner.downloadThread.start();
	}
}
