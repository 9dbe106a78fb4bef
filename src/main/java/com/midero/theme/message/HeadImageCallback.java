package com.midero.theme.message;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.midero.theme.R;
import com.midero.theme.adapter.LoadCallback;

/**
 * Applies the photo loader's results to the contact grid's row found by its position tag. Rows
 * scrolled away, or reused for another position, are not found and are skipped.
 */
final class HeadImageCallback implements LoadCallback {
	private ContactGridAdapter adapter;

	HeadImageCallback(ContactGridAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onLoadFailed(Integer position) {
		View view = adapter.activity.contactGrid.findViewWithTag(position);
		if (view != null)
			((ImageView) view.findViewById(R.id.image_head)).setImageBitmap(adapter.activity.defaultPhoto);
	}

	public final void onLoaded(Integer position, Drawable drawable) {
		View view = adapter.activity.contactGrid.findViewWithTag(position);
		// A null drawable leaves the default photo in place.
		if (view != null && drawable != null)
			((ImageView) view.findViewById(R.id.image_head)).setBackgroundDrawable(drawable);
	}
}
