package com.privinex.launcher2.newsfeed.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import jp.trilltrill.newsfeed.R;

/**
 * Shown over a web page that could not be loaded: an error message and a button that asks the
 * host to load the page again.
 */
public class ErrorWebviewDialog extends Dialog implements View.OnClickListener {

	public interface IOnReloadClick {
		void onReload();
	}

	private IOnReloadClick mReload;

	public ErrorWebviewDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setReload(IOnReloadClick reload) {
		mReload = reload;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trill_error_webview_dialog);
		findViewById(R.id.reload_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mReload != null) {
			mReload.onReload();
		}
	}
}
