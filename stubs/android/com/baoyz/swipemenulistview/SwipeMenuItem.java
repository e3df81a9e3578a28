/*
 * Stand-in for the SwipeMenuListView library (com.baoyz, not served by any registry): one button of
 * a swipe menu, drawn as its icon on its background, with its width in pixels.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private Drawable background;
	private int icon;
	private int width;

	/**
	 * Ignores the context; the library keeps it.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	Drawable getBackground() {
		return background;
	}

	int getIcon() {
		return icon;
	}

	int getWidth() {
		return width;
	}
}
