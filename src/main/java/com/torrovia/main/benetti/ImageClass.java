/*
 * Pairs a LimpeChiSiamo.ViewHolder with a Bitmap in two mutable fields that stay null until their
 * setters run, and each getter returns whatever was last set.
 */
package com.torrovia.main.benetti;

import android.graphics.Bitmap;

public class ImageClass {

	LimpeChiSiamo.ViewHolder aHolder = null;
	Bitmap bitmap = null;
	public ImageClass() {
		super();
	}
	public LimpeChiSiamo.ViewHolder getaHolder() {
		return this.aHolder;
	}
	public void setaHolder(LimpeChiSiamo.ViewHolder aHolder) {
		this.aHolder = aHolder;
	}
	public Bitmap getBitmap() {
		return this.bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	
}
