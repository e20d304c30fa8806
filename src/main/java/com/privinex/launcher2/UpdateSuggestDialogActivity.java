/*
 * Dialog-style activity that asks the user to update the app. Title, message and button text come
 * from intent extras. Line separators in these texts become <br /> and are rendered with
 * Html.fromHtml. The close button just finishes. The confirm button opens this app's store page,
 * shows a toast and finishes. Any exception while building the screen finishes the activity.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * アプリアップデートを促すダイアログを表示するためのアクティビティ
 */
public class UpdateSuggestDialogActivity extends Activity {

	private TextView titleView;
	
	private TextView messageView;
	
	private Button confirmButton;
	
	private String title;
	private String message;
	private String button;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any failure during layout, view lookup or text setup ends the activity instead of
		// showing a partial dialog.
		try {
			setContentView(R.layout.updatesuggest_dialog);

			titleView = (TextView) findViewById(R.id.dialog_title);
			messageView = (TextView) findViewById(R.id.dialog_message);
			findViewById(R.id.close_image_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			confirmButton = (Button) findViewById(R.id.ok_button);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// マーケットに飛ばす	
					try {
						// The market: URI opens the store listing for this package. If no app
						// handles it, startActivity throws and the catch still finishes.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privinex.launcher2"));
						startActivity(intent);
						// Zero animation resources turn off the transition animation.
						overridePendingTransition(0, 0);
						
						Utilities.showToast(getApplication(), getString(R.string.auxiliary_installquestion));
						finish();
					} catch(Exception e) {
						finish();
					}
				}
			});
			
			readIntentExtras();
			
			// This toast is shown on every successful creation, before the user taps anything.
			Utilities.showToast(getApplication(), getString(R.string.auxiliary_nophone));
		} catch(Exception e) {
			finish();
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("privinex_homee_dialog_title");
		if (title != null && title.length() != 0) {
			// HTML ignores raw newlines, so each line separator is turned into <br /> to keep the
			// line breaks once fromHtml renders the text.
			title = title.replace(System.getProperty("line.separator"), "<br />");
		}
		message = intent.getStringExtra("privinex_homee_dialog_message");
		if (message != null && message.length() != 0) {
			message = message.replace(System.getProperty("line.separator"), "<br />");
		}
		button = intent.getStringExtra("privinex_homee_dialog_button");
		if (button != null && button.length() != 0) {
			button = button.replace(System.getProperty("line.separator"), "<br />");
		}
		applyTexts();
	}

	/**
	 * A null extra leaves the layout's default text and visibility. An empty string hides that
	 * view. For example, message "" hides messageView, while no message extra keeps the layout
	 * text.
	 */
	private void applyTexts() {
		if(title != null) {
			if (title.length() != 0) {
				titleView.setText(Html.fromHtml(title));
			} else {
				titleView.setVisibility(View.GONE);
			}
		}
		
		if(message != null) {
			if (message.length() != 0) {
				messageView.setText(Html.fromHtml(message));
			} else {
				messageView.setVisibility(View.GONE);
			}
		}
		
		if(button != null) {
			if (button.length() != 0) {
				confirmButton.setText(Html.fromHtml(button));
			} else {
				confirmButton.setVisibility(View.GONE);
			}
		}
	}
}
