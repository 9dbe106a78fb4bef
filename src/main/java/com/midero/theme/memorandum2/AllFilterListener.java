/*
 * Switches the list to mode 1, the filter behind the all button. It clears the search box, marks
 * the all button as selected in the popup and reloads the memos in the background.
 */
package com.midero.theme.memorandum2;

import android.view.View;

import com.midero.theme.R;

final class AllFilterListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	AllFilterListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.searchEdit.setText(null);
		activity.allButton.setBackgroundResource(R.drawable.mempry_group1);
		activity.myButton.setBackgroundResource(R.drawable.mymemory);
		activity.outdatedButton.setBackgroundResource(R.drawable.outtime);
		// Clicking the filter that is already active only resets the search box and button images;
		// nothing is reloaded.
		if (MemorandumActivity2.mode != 1) {
			MemorandumActivity2.mode = 1;
			new MemoLoadTask(activity).execute(new String[0]);
		}
	}
}
