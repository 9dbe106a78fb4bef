/*
 * Feeds the memo list to an ExpandableListView in which each memo is a group with exactly one
 * child. The group row shows title, time, place, the favorite star and the alarm clock. The child
 * row shows the full details plus favorite and edit icons, whose listeners receive this adapter
 * and the group position. Drawing a child expands that group and collapses the others, and a long
 * press on any row opens a delete dialog. The memos and context fields are package-visible so the
 * listeners can change the list and refresh it.
 */
package com.midero.theme.memorandum2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midero.theme.R;

import java.util.ArrayList;

public final class MemoListAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemLongClickListener {

	/**
	 * Replaced as a whole by setMemos. The listeners index it by group position, so removing an
	 * entry shifts every later position down by one.
	 */
	ArrayList memos = new ArrayList();
	Context context;
	/**
	 * Group last expanded by getChildView, or -1 when none is recorded.
	 */
	private int selectedGroup = -1;
	private ExpandableListView listView;

	public MemoListAdapter(Context context, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		// Registers the adapter itself as the long-click handler, so every long press on the list
		// goes to onItemLongClick.
		this.listView.setOnItemLongClickListener(this);
	}

	public final void setMemos(ArrayList memos) {
		this.memos = memos;
	}

	/**
	 * The row that shows the group now, or null when it is scrolled out of view.
	 */
	final View groupRow(int groupPosition) {
		// Packs the group position, converts it to a flat list position and subtracts the first
		// visible position to get the index among the rows on screen. For example, group 4 with
		// all earlier groups collapsed has flat position 4; with first visible position 2 this
		// gives child 2. For a group scrolled away the index is out of range and getChildAt
		// returns null.
		return listView.getChildAt(listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition))
				- listView.getFirstVisiblePosition());
	}

	public final Object getChild(int groupPosition, int childPosition) {
		// Children hold no data of their own; getChildView reads everything from the memo at
		// groupPosition.
		return 0;
	}

	public final long getChildId(int groupPos, int childPos) {
		return 0L;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (memos == null || memos.size() == 0)
			return null;
		// Expanding the drawn group and collapsing every other group keeps at most one memo open.
		for (int i = 0; i < memos.size(); i++) {
			if (groupPosition == i)
				this.listView.expandGroup(i);
			else
				this.listView.collapseGroup(i);
		}
		selectedGroup = groupPosition;

		// A new row is inflated on every call rather than reusing convertView, so each view and
		// listener below is set up from scratch.
		View childView = LayoutInflater.from(context).inflate(R.layout.mem_child3, null);
		ImageView favoriteImage = (ImageView) childView.findViewById(R.id.shoucang);
		if (((Memo) memos.get(groupPosition)).favorite)
			favoriteImage.setBackgroundResource(R.drawable.wjx);
		else
			favoriteImage.setBackgroundResource(R.drawable.wjx2);
		// The listeners capture groupPosition, so when clicked they act on whatever list entry is
		// at that position.
		favoriteImage.setOnClickListener(new FavoriteClickListener(this, groupPosition, parent, favoriteImage));

		ImageView editImage = (ImageView) childView.findViewById(R.id.modifymem);
		editImage.setOnClickListener(new EditMemoListener(this, groupPosition));

		TextView titleText = (TextView) childView.findViewById(R.id.theme);
		if (((Memo) memos.get(groupPosition)).title != null) {
			titleText.setText(((Memo) memos.get(groupPosition)).title);
		}
		TextView addrText = (TextView) childView.findViewById(R.id.address);
		if (((Memo) memos.get(groupPosition)).location != null) {
			addrText.setText(((Memo) memos.get(groupPosition)).location);
		}
		TextView noteText = (TextView) childView.findViewById(R.id.beizhuinfo);
		if (((Memo) memos.get(groupPosition)).description != null) {
			noteText.setText(((Memo) memos.get(groupPosition)).description);
		}
		TextView childTimeText = (TextView) childView.findViewById(R.id.childtime);
		// time is set even when it is null. Title, place and note keep the layout's own text when
		// their value is null.
		childTimeText.setText(((Memo) memos.get(groupPosition)).time);
		return childView;
	}

	public final int getChildrenCount(int groupPos) {
		// Each memo has exactly one detail row.
		return 1;
	}

	public final Object getGroup(int groupPosition) {
		return memos.get(groupPosition);
	}

	public final int getGroupCount() {
		return memos.size();
	}

	public final long getGroupId(int groupPosition) {
		// Group ids are positions, so they change when an earlier memo is removed.
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (memos == null || memos.size() == 0)
			return null;
		View groupView = LayoutInflater.from(context).inflate(R.layout.memgroup3, null);
		ImageView favoriteImg = (ImageView) groupView.findViewById(R.id.meetingimg);
		TextView addressText = (TextView) groupView.findViewById(R.id.meetingadd);
		TextView titleText = (TextView) groupView.findViewById(R.id.meetingname);
		TextView timeText = (TextView) groupView.findViewById(R.id.meetingtime);
		ImageView clockImg = (ImageView) groupView.findViewById(R.id.meetingclock);

		if (((Memo) memos.get(groupPosition)).favorite)
			favoriteImg.setVisibility(View.VISIBLE);
		else
			favoriteImg.setVisibility(View.INVISIBLE);
		// Reset to white first, because expired may turn it red.
		titleText.setTextColor(Color.WHITE);
		if (((Memo) memos.get(groupPosition)).expired)
			titleText.setTextColor(Color.RED);
		String title = ((Memo) memos.get(groupPosition)).title;
		titleText.setText(title);
		// The clock shows only when hasAlarm is set.
		clockImg.setVisibility(View.INVISIBLE);
		if (((Memo) memos.get(groupPosition)).hasAlarm)
			clockImg.setVisibility(View.VISIBLE);
		Log.v("memolist", "clock" + groupPosition + " " + ((Memo) memos.get(groupPosition)).hasAlarm);
		timeText.setText((((Memo) memos.get(groupPosition)).time));
		// The address is cleared first and set only when location has non-blank text.
		addressText.setText(null);
		if ((((Memo) memos.get(groupPosition)).location != null)
				&& (((Memo) memos.get(groupPosition)).location.trim().length() > 0)) {
			addressText.setText("地点：" + ((Memo) memos.get(groupPosition)).location);
		}
		return groupView;
	}

	public final boolean hasStableIds() {
		// Each call collapses the group last expanded by getChildView and resets selectedGroup to
		// -1. Returning false tells the list that group ids are not stable.
		this.listView.collapseGroup(selectedGroup);
		selectedGroup = -1;
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; their icons handle clicks themselves.
		return false;
	}

	public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog;
		builder.setTitle("提示");
		builder.setMessage("是否删除此备忘录？");
		// The long-pressed flat position is converted to its group, so a long press on a group row
		// or on its child deletes the same memo.
		builder.setPositiveButton("确认", new DeleteMemoListener(this,
				ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(position))));
		builder.setNegativeButton("取消", new CancelDeleteListener(this));
		dialog = builder.create();
		dialog.show();
		// Returning true consumes the long press.
		return true;
	}
}
