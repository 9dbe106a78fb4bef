/*
 * Click handler that opens the device's still-image camera app by starting the MediaStore
 * still-image camera intent from the given MediaActivity.
 */
package com.midero.theme.media;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class CameraButtonListener implements View.OnClickListener
{
	private MediaActivity	activity;

	CameraButtonListener(MediaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		activity.startActivity(cameraIntent);
	}
}
