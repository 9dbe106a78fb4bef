/*
 * Backs the expandable call-log list of PhoneCallLog. Each group is one entry of
 * callLog.callLogItems and has exactly one child, an action panel. Group rows show the name,
 * photo, call-type icon and time, and the part of the number that matches the dial field is
 * highlighted. Building a child forces its group to be the only expanded one, loads that number's
 * calls into callLog.filteredItems, and shows up to three of them. It also wires the call, SMS,
 * contact, add, delete and history actions. The static PhoneCallLog.expandedGroup is shared with
 * hasStableIds, which collapses the recorded group.
 */
package com.midero.theme.contacts;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midero.theme.R;
import com.midero.theme.adapter.ContactPhotoLoader;
import com.midero.theme.adapter.LoadCallback;

final class CallLogExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Shared owner of the list data, the list view and the child-panel layouts; the listeners
	 * built here reach all of them through this field.
	 */
	final PhoneCallLog callLog;
	ContactPhotoLoader imageLoader;
	/**
	 * Callback handed to every loadByNumber call in getGroupView, together with that row's group
	 * position.
	 */
	private LoadCallback imageCallback = new ImageLoadCallback(this);
	private AbsListView.OnScrollListener scrollListener = new LoadImageScrollListener(this);

	public CallLogExpandableAdapter(PhoneCallLog callLog, Context context) {
		this.imageLoader = new ContactPhotoLoader();
		this.callLog = callLog;
		// The context is stored on callLog, where both view builders read it for inflation.
		callLog.appContext = context;
	}

	public final Object getChild(int groupPosition, int childPosition) {
		// Child data is not exposed; the single child view is built entirely from callLog state in
		// getChildView.
		return 0;
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Keep only the group being shown expanded
		for (int group = 0; group < callLog.callLogItems.size(); group++) {
			if (groupPosition == group) {
				callLog.logList.expandGroup(group);
			} else {
				callLog.logList.collapseGroup(group);
			}
		}
		// expandedGroup records the open group so that hasStableIds can collapse it.
		// loadCallDetails runs before filteredItems is read below.
		PhoneCallLog.expandedGroup = groupPosition;
		// The expanded entry's number is kept in callLog.pendingNumber and used to fill
		// filteredItems with that number's calls.
		callLog.pendingNumber = ((CallLogInfo) callLog.callLogItems.get(groupPosition)).getNumber();
		PhoneCallLog.loadCallDetails(callLog, callLog.pendingNumber);
		View childView = LayoutInflater.from(callLog.appContext).inflate(R.layout.child_row, null);
		callLog.callLayout = (LinearLayout) childView.findViewById(R.id.child_call);
		callLog.callLayout.setOnClickListener(new ChildCallListener(this));
		callLog.messageLayout = (LinearLayout) childView.findViewById(R.id.child_message);
		callLog.messageLayout.setOnClickListener(new SendSmsClickListener(this));
		callLog.detailLayout = (LinearLayout) childView.findViewById(R.id.child_detail);
		callLog.addLayout = (LinearLayout) childView.findViewById(R.id.child_add);
		// filteredItems must hold at least one row here, since get(0) is read before the size
		// checks below. An unknown-number entry (陌生号码) hides the contact-detail action and shows
		// the add-contact action instead.
		if (callLog.filteredItems.get(0).getName().equals("陌生号码")) {
			callLog.detailLayout.setVisibility(View.GONE);
			callLog.addLayout.setVisibility(View.VISIBLE);
		}
		callLog.detailLayout.setOnClickListener(new OpenContactClickListener(this));
		callLog.addLayout.setOnClickListener(new ChildAddListener(this));
		callLog.deleteLayout = (LinearLayout) childView.findViewById(R.id.child_del);
		callLog.deleteLayout.setOnClickListener(new DeleteAllListener(this));
		TextView intentDetailButton = (TextView) childView.findViewById(R.id.child_intent_btn);
		// Rows 1 to 3 of filteredItems fill three fixed slots. For example, with two calls, slots
		// 1 and 2 get data and slot 3 keeps its layout state.
		if (callLog.filteredItems.size() >= 1) {
			((ImageView) childView.findViewById(R.id.child_img1)).setBackgroundResource(
					callLog.filteredItems.get(0).getIconRes());
			((TextView) childView.findViewById(R.id.tv_childtime1)).setText(
					callLog.filteredItems.get(0).getTime());
			((TextView) childView.findViewById(R.id.tv_childtype1)).setText(
					callLog.filteredItems.get(0).getType());
		}
		if (callLog.filteredItems.size() >= 2) {
			ImageView typeImage = (ImageView) childView.findViewById(R.id.child_img2);
			typeImage.setVisibility(1);
			typeImage.setBackgroundResource(
					callLog.filteredItems.get(1).getIconRes());
			TextView timeview = (TextView) childView.findViewById(R.id.tv_childtime2);
			timeview.setVisibility(1);
			timeview.setText(callLog.filteredItems.get(1).getTime());
			TextView typeview = (TextView) childView.findViewById(R.id.tv_childtype2);
			typeview.setVisibility(1);
			typeview.setText(callLog.filteredItems.get(1).getType());
		}
		if (callLog.filteredItems.size() >= 3) {
			ImageView typeImage = (ImageView) childView.findViewById(R.id.child_img3);
			typeImage.setVisibility(1);
			typeImage.setBackgroundResource(
					callLog.filteredItems.get(2).getIconRes());
			TextView timeview = (TextView) childView.findViewById(R.id.tv_childtime3);
			timeview.setVisibility(1);
			timeview.setText(callLog.filteredItems.get(2).getTime());
			TextView typeview = (TextView) childView.findViewById(R.id.tv_childtype3);
			typeview.setVisibility(1);
			typeview.setText(callLog.filteredItems.get(2).getType());
		}
		// The history button's visibility changes only when there are more calls than the three
		// slots, e.g. five calls fill three rows and also touch the button.
		if (callLog.filteredItems.size() > 3) {
			intentDetailButton.setVisibility(1);
		}
		// The listener is attached whatever the count; its dialog reads callLog.filteredItems when
		// tapped.
		intentDetailButton.setOnClickListener(new CallLogDialogListener(this));
		return childView;
	}

	public final int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the action panel.
		return 1;
	}

	public final Object getGroup(int groupPosition) {
		return callLog.callLogItems.get(groupPosition);
	}

	public final int getGroupCount() {
		return callLog.callLogItems.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		View calllogview = convertView;
		if (calllogview == null) {
			calllogview = LayoutInflater.from(callLog.appContext).inflate(R.layout.log_item, null);
		}
		// A new holder is built on every call and is never stored as the tag; the row's tag holds
		// the group position instead.
		holder = new DetailViewHolder(this);
		holder.photoImage = (ImageView) calllogview.findViewById(R.id.itemImage1);
		holder.nameText = (TextView) calllogview.findViewById(R.id.itemName1);
		holder.numberText = (TextView) calllogview.findViewById(R.id.itemNumber1);
		holder.typeImage = (ImageView) calllogview.findViewById(R.id.itemTypeImg);
		holder.timeText = (TextView) calllogview.findViewById(R.id.itemTime1);
		calllogview.setTag(groupPosition);
		holder.nameText.setText(((CallLogInfo) callLog.callLogItems.get(groupPosition)).getName());
		holder.photoImage.setBackgroundResource(R.drawable.photo);
		// The default photo set above replaces any photo a recycled row still shows before this
		// number's photo is requested.
		imageLoader.loadByNumber(groupPosition,
				callLog.appContext,
				((CallLogInfo) callLog.callLogItems.get(groupPosition)).getNumber(),
				imageCallback);
		String num = ((CallLogInfo) callLog.callLogItems.get(groupPosition)).getNumber();
		// Only the first occurrence is highlighted; e.g. number 5551234 with dialed text 123 gives
		// start 3 and end 6.
		String matchstr = callLog.dialEdit.getText().toString();
		CharSequence highlightString = num;
		// Highlight the part of the number that matches the dialed digits
		if (!matchstr.equals("") && num.indexOf(matchstr) != -1) {
			int start = num.indexOf(matchstr);
			int end = start + matchstr.length();
			SpannableStringBuilder style = new SpannableStringBuilder(num);
			highlightString = style;
			// Alpha 192 makes the red partly transparent.
			style.setSpan(
					new ForegroundColorSpan(Color.argb(192, 255, 98, 88)),
					start,
					end,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		holder.numberText.setText(highlightString);
		// Missed calls get callno, outgoing calls get callout, and answered and rejected calls
		// both get callin. Any other type leaves the icon the recycled view already had.
		if (((CallLogInfo) callLog.callLogItems.get(groupPosition)).getType().equals("未接")) {
			holder.typeImage.setBackgroundResource(R.drawable.callno);
		} else if (((CallLogInfo) callLog.callLogItems.get(groupPosition)).getType().equals("呼出")) {
			holder.typeImage.setBackgroundResource(R.drawable.callout);
		} else if (((CallLogInfo) callLog.callLogItems.get(groupPosition)).getType().equals("已接")) {
			holder.typeImage.setBackgroundResource(R.drawable.callin);
		} else if (((CallLogInfo) callLog.callLogItems.get(groupPosition)).getType().equals("拒接")) {
			holder.typeImage.setBackgroundResource(R.drawable.callin);
		}
		holder.timeText.setText(((CallLogInfo) callLog.callLogItems.get(groupPosition)).getTime());
		return calllogview;
	}

	/**
	 * Calling this has a side effect: it collapses the group recorded by getChildView and resets
	 * the record to -1. Returning false reports that ids are not stable.
	 */
	public final boolean hasStableIds() {
		// Collapses the expanded group whenever the list asks for stable ids
		callLog.logList.collapseGroup(PhoneCallLog.expandedGroup);
		PhoneCallLog.expandedGroup = -1;
		return false;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; the action panel handles taps through its own listeners.
		return false;
	}
}
