/*
 * Handles a long press on an app cell. It vibrates, plays a move animation on the cell, then opens
 * a confirmation dialog owned by the adapter's activity. Confirming passes the package name to
 * UninstallConfirmListener; cancelling closes the dialog.
 */
package com.midero.theme.application;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.midero.theme.R;

/**
 * 应用程序项目长按事件侦听器 *
 * 
 * 
 */
final class AppLongClickListener implements View.OnLongClickListener {
	/**
	 * Package-visible so UninstallConfirmListener can reach the adapter's context.
	 */
	final AppGridAdapter adapter;

	AppLongClickListener(AppGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final boolean onLongClick(View v) {

		AppViewHolder holder = (AppViewHolder) v.getTag();
		final String packageName = holder.info.activityInfo.packageName;
		String appLabel = holder.info.activityInfo.loadLabel(adapter.packageManager)
		.toString();
	
		Vibrator vibrator = (Vibrator) adapter.context
		.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 100 ms, then vibrates 400 ms; a repeat index of -1 plays it once.
		vibrator.vibrate(new long[] { 100, 400 }, -1); //震动
		Animation moveAnimation = AnimationUtils.loadAnimation(
				adapter.context, R.anim.anim_move);
		v.startAnimation(moveAnimation);

		// 创建一个提示Dialog
		new AlertDialog.Builder(adapter.activity).setTitle(
				"提示:").setMessage("确定要卸载" + appLabel + "吗?").setCancelable(
				true).setPositiveButton("确定", new UninstallConfirmListener(this,packageName)
		).setNegativeButton("取消", new UninstallCancelListener(this)).show();
	
		// Returning true consumes the press, so the cell's click listener does not also launch the
		// app.
		return true;
	}
}
