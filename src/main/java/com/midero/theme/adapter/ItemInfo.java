/*
 * Plain mutable record for one grid entry; a null thumbnail makes FileGridAdapter show a
 * placeholder.
 */
package com.midero.theme.adapter;

import android.graphics.Bitmap;

public final class ItemInfo {
	public Bitmap thumbnail;
	public String name;
	public String path;
	public int id;

}
