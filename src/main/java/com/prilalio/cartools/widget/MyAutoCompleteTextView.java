/*
 * Text box with autocomplete that keeps at most one watcher installed through setTextWatcher: each
 * call first detaches the watcher from the previous call, so repeated calls never stack listeners.
 */
package com.prilalio.cartools.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * 可下拉历史记录的输入框; setTextWatcher 设置唯一的文字监听, 再次设置时替换前一个。
 */
public class MyAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	/**
	 * Holds the watcher from the last setTextWatcher call so the next call can remove it. It is
	 * null when none is attached, and passing null only clears the current one.
	 */
	private TextWatcher mTextWatcher;

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTextWatcher(TextWatcher watcher) {
		if (mTextWatcher != null) {
			removeTextChangedListener(mTextWatcher);
		}
		mTextWatcher = watcher;
		if (watcher != null) {
			addTextChangedListener(watcher);
		}
	}
}
