/*
 * Receives photo results on the loader's handler thread; onLoaded can get a null drawable when no
 * photo was found.
 */
package com.midero.theme.adapter;

import android.graphics.drawable.Drawable;

public interface LoadCallback {
	void onLoaded(Integer id, Drawable drawable);

	void onLoadFailed(Integer id);
}
