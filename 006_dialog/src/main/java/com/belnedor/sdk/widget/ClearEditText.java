/*
 * An EditText subclass that adds no behaviour; layout inflation uses the two-argument constructor
 * with the XML attributes.
 */
package com.belnedor.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of the register and password screens' layouts.
 */
public class ClearEditText extends EditText {
	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
