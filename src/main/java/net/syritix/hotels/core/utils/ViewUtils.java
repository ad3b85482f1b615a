package net.syritix.hotels.core.utils;

import android.content.Context;

public class ViewUtils {

	/**
	 * The drawable named by a file name such as "img_contatti.png", with or without its
	 * extension; 0 when there is none.
	 */
	public static int getDrawableId(Context context, String fileName) {
		int dot = fileName.lastIndexOf('.');
		String name = dot < 0 ? fileName : fileName.substring(0, dot);
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
