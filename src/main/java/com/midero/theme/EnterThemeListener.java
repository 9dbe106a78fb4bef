/*
 * Click handler for the button on the last intro page. It overwrites slot 5 with a value other
 * than the intro marker, so MideRo_3DThemeActivity.onCreate skips the intro from then on. It then
 * starts that activity and finishes the intro.
 */
package com.midero.theme;

import android.content.Intent;
import android.view.View;

import com.midero.theme.dialog.ThemeHelper;

final class EnterThemeListener implements View.OnClickListener {
	private IntrActivity intrActivity;

	EnterThemeListener(IntrActivity intrActivity) {
		this.intrActivity = intrActivity;
	}

	@Override
	public final void onClick(View v) {
		ThemeHelper.saveValue(this.intrActivity, "fnoghierh656868jw33", 5);
		Intent intent = new Intent(intrActivity, MideRo_3DThemeActivity.class);
		intrActivity.startActivity(intent);
		intrActivity.finish();
	}
}
