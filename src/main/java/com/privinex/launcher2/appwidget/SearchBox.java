/*
 * Search field that closes its hosting activity when Back is released while the keyboard is
 * showing; onKeyPreIme receives the key before the input method does.
 */
package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class SearchBox extends EditText {

	/**
	 * コンストラクタ
	 */
	public SearchBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 */
	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 */
	public SearchBox(Context context) {
		super(context);
	}

	/**
	 * ここがキーボード表示時のキー操作のハンドリングを行っている。
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_UP) {
				((Activity) getContext()).finish();
			}
			break;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
