/*
 * A LinearLayout subclass that adds no behaviour; its three constructors pass straight through for
 * creation in code and from XML.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DragView extends LinearLayout {

	public DragView(Context context) {
		super(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
