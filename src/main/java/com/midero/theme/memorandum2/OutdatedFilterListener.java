/*
 * Switches the list to mode 3, the filter behind the outdated button. It clears the search box,
 * marks the outdated button as selected in the popup and reloads the memos in the background.
 */
package com.midero.theme.memorandum2;

import android.view.View;

import com.midero.theme.R;

final class OutdatedFilterListener implements View.OnClickListener {

	private MemorandumActivity2 activity;

	OutdatedFilterListener(MemorandumActivity2 activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.searchEdit.setText(null);
		activity.allButton.setBackgroundResource(R.drawable.mempry_group);
		activity.myButton.setBackgroundResource(R.drawable.mymemory);
		activity.outdatedButton.setBackgroundResource(R.drawable.outtime1);
		// Clicking the filter that is already active only resets the search box and button images;
		// nothing is reloaded.
		if (MemorandumActivity2.mode != 3) {
			MemorandumActivity2.mode = 3;
			new MemoLoadTask(activity).execute(new String[0]);
		}
	}
}
