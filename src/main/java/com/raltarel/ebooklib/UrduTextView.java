/*
 * A TextView subclass whose three constructors each call initialize after the superclass
 * constructor. initialize is currently empty, leaving behaviour identical to TextView.
 */
package com.raltarel.ebooklib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UrduTextView extends TextView {

	public UrduTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	public UrduTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public UrduTextView(Context context) {
		super(context);
		initialize(context);
	}
	
	public void initialize(Context context){
	}
}
