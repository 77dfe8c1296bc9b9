/*
 * Data source for the gallery views: subclasses supply the item count and each drawable, while the
 * title and movie default to empty strings.
 */
package com.jaldedex.set4sport.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class GalleryAdapter {
	public abstract int getCount(View gallery);
	public abstract Drawable getDrawable(int index, View gallery);
	public String getTitle(int index, View gallery) { return ""; }
	public String getMovie(View gallery) { return ""; }
}
