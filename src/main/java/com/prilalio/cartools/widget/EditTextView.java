/*
 * An EditText that can toggle between masked and visible password input.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框: 密码框可在密文与明文之间切换, 光标留在末尾。
 */
public class EditTextView extends AppCompatEditText {

	public EditTextView(Context context) {
		super(context);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** 密文与明文互相切换 */
	public void switchPassordAndText() {
		// Masking out the variation bits compares only the text variation, whatever the input
		// class flags are.
		int variation = getInputType() & InputType.TYPE_MASK_VARIATION;
		// Only the exact password variation switches to visible. Any other variation, including
		// plain text, switches to the masked password.
		if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Keeps the cursor after the last character once the input type has changed.
		setSelection(length());
	}
}
