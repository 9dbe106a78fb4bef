/*
 * Click handler for the image tab: switches MediaActivity to tab 0 and swaps both button
 * backgrounds so the image button shows as selected.
 */
package com.midero.theme.media;

import android.view.View;

import com.midero.theme.R;

final class ImageTabClickListener implements View.OnClickListener
{
	private MediaActivity	activity;

	ImageTabClickListener(MediaActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.switchTab(0);
		activity.imageButton.setBackgroundResource(R.drawable.btn_media_image1);
		activity.videoButton.setBackgroundResource(R.drawable.btn_media_video);
	}
}
