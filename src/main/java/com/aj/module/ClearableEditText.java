/*
 * EditText that shows a delete icon as its right compound drawable while it has text, and empties
 * itself when that icon area is tapped. A text watcher and the constructor keep the icon in step
 * with the length. onTouchEvent handles the tap.
 */
package com.aj.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点击清空.
 */
public class ClearableEditText extends EditText {

	private final Drawable clear;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(android.R.drawable.ic_input_delete);
		// Bounds must be set, because setCompoundDrawables uses them, unlike the intrinsic-bounds
		// variant.
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
		// Sets the icon for text that comes from XML before the watcher has fired.
		showClear();
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on finger-up while the icon shows. The hit area is the icon-wide band left of
		// the right padding. For example, with width 500, padding 10 and icon 48, x must be above
		// 442.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clear.getIntrinsicWidth()) {
			// setText fires the watcher, which hides the icon. Returning true keeps the tap from
			// the normal EditText handling.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
