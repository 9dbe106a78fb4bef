/*
 * Plain holder for one icon tile: its drawable id, its label and its 1-based order number, which
 * is the value saved to preferences.
 */
package com.midero.theme.render.setting;

public final class IconItem {

	public int iconRes;
	public String name;
	public int order;
	
}
