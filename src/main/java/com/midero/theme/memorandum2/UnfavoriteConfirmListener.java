/*
 * Confirm button of the unfavorite dialog. It hides the star in the group row, switches the child
 * star to the empty image, deletes the event id from the local table and clears the memo's
 * favorite flag. In mode 2 it also removes the memo from the list and redraws the list.
 */
package com.midero.theme.memorandum2;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midero.theme.R;

// 确认取消收藏时的事件监听
final class UnfavoriteConfirmListener implements DialogInterface.OnClickListener {
	private MemoListAdapter adapter;

	private final int position;
	private final ImageView image;
	private final ViewGroup parent;

	UnfavoriteConfirmListener(MemoListAdapter adapter, ViewGroup parent, int position, ImageView image) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.image = image;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the group's row view is absent (scrolled out of view), it is drawn without the star
		// when it shows again.
		try {
			// groupRow returns null for a group that is off screen. The NullPointerException this
			// causes is caught and ignored, so the remaining updates still run.
			View yellowImage = adapter.groupRow(position).findViewById(R.id.meetingimg);
			yellowImage.setVisibility(View.INVISIBLE);
		} catch (NullPointerException e) {
		}
		image.setBackgroundResource(R.drawable.wjx2);
		MemoStore store = new MemoStore(adapter.context);
		// The id is read before the removal below, while position still points at this memo.
		store.deleteBySysId(((Memo) adapter.memos.get(position)).id);
		((Memo) adapter.memos.get(position)).favorite = false;
		// Only mode 2 removes the memo from the list; the other modes keep it and only its icons
		// change.
		if (MemorandumActivity2.mode == 2) {
			adapter.memos.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
