/*
 * Switches the list to mode 2, the filter behind the mine button. It clears the search box, marks
 * the mine button as selected in the popup and reloads the memos in the background.
 */
package com.midero.theme.memorandum2;

import android.view.View;

import com.midero.theme.R;

final class MyFilterListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	MyFilterListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.searchEdit.setText(null);
		activity.allButton.setBackgroundResource(R.drawable.mempry_group);
		activity.myButton.setBackgroundResource(R.drawable.mymemory1);
		activity.outdatedButton.setBackgroundResource(R.drawable.outtime);
		// Clicking the filter that is already active only resets the search box and button images;
		// nothing is reloaded.
		if (MemorandumActivity2.mode != 2) {
			MemorandumActivity2.mode = 2;
			new MemoLoadTask(activity).execute(new String[0]);
		}
	}
}
