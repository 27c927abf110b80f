package com.spark.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The keyword box of the main screen.
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
