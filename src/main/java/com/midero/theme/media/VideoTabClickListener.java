/*
 * Click handler for the video tab: switches MediaActivity to tab 1 and swaps both button
 * backgrounds so the video button shows as selected.
 */
package com.midero.theme.media;

import android.view.View;

import com.midero.theme.R;

final class VideoTabClickListener implements View.OnClickListener
{
	private MediaActivity	activity;

	VideoTabClickListener(MediaActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.switchTab(1);
		activity.imageButton.setBackgroundResource(R.drawable.btn_media_image);
		activity.videoButton.setBackgroundResource(R.drawable.btn_media_video1);
	}
}
