/*
 * EditText for a folder name that catches the Back key before the input method consumes it, and
 * tells its Folder to finish editing the name. The key is still passed on to EditText afterward.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * フォルダ編集指定のキーイベント判定用にEditTextを継承するだけのクラス
 * フォルダ編集中のBackキー押下でフォルダ名の編集を完了する
 */
public class FolderEditText extends EditText {
	private Folder mFolder;

	public FolderEditText(Context context) {
		super(context);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFolder(Folder folder) {
		mFolder = folder;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// If back key is pressed, finish editing the folder name
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// setFolder must be called before a Back key reaches this view; otherwise mFolder is
			// null and this call throws.
			mFolder.doneEditingFolderName(true);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
