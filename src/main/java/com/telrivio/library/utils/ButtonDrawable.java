package com.telrivio.library.utils;

import android.content.Context;
import android.widget.TextView;

public class ButtonDrawable {

	/** Shows the drawable as the TextView's right compound drawable (the choice mark). */
	public static void setDrawable(Context context, int drawableId, TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
	}
}
