/*
 * Toggles a memo's favorite mark from the star in its expanded row. For a memo that is already a
 * favorite, it shows a confirmation dialog and leaves the work to UnfavoriteConfirmListener.
 * Otherwise it marks the memo at once: it shows the star in the group row, swaps the child star
 * image, stores the event id in the local table and sets the memo's favorite flag.
 */
package com.midero.theme.memorandum2;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midero.theme.R;

// 收藏按钮事件监听
final class FavoriteClickListener implements View.OnClickListener {

	private MemoListAdapter adapter;

	private final int position;
	private final ImageView image;
	private final ViewGroup parent;

	FavoriteClickListener(MemoListAdapter adapter, int position, ViewGroup parent, ImageView image) {
		this.adapter = adapter;
		this.position = position;
		this.parent = parent;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		MemoStore store = new MemoStore(adapter.context);
		if (((Memo) adapter.memos.get(position)).favorite) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			final AlertDialog dialog;
			builder.setTitle("提示");
			builder.setMessage("是否取消收藏此备忘录？");
			builder.setPositiveButton("确认", new UnfavoriteConfirmListener(adapter, parent, position, image));
			builder.setNegativeButton("取消", new CancelFavoriteListener(adapter));
			dialog = builder.create();
			dialog.show();
		} else {
			// If the group's row is scrolled out of view, it gets the star when drawn again.
			try {
				// groupRow returns null when the group row is off screen. The NullPointerException
				// this causes is caught and ignored, so the image, store and flag updates below
				// still run.
				View yellowImage = adapter.groupRow(position).findViewById(R.id.meetingimg);
				yellowImage.setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {
			}
			image.setBackgroundResource(R.drawable.wjx);
			// ensureExists stores the id only if it is not already in the table.
			store.ensureExists(((Memo) adapter.memos.get(position)).id);
			((Memo) adapter.memos.get(position)).favorite = true;
		}
	}
}
