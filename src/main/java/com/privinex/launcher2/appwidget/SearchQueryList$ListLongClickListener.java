package com.privinex.launcher2.appwidget;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.R;

/**
 * 長押し時の反応
 */
class SearchQueryList$ListLongClickListener implements View.OnLongClickListener {
	/**
	 * On a long press, asks whether to delete the row's word from history.
	 */
	final SearchQueryList queryList;
	@Override
	public boolean onLongClick(View view) {
		if (queryList.suppressLongClick) {
		return true;
	}
	TextView descriptionTextView = (TextView) view.findViewById(R.id.item_result_description);
		CharSequence searchWordSeq = descriptionTextView.getText();
		// This is captured as a final String, so the dialog's handler deletes the word shown when
		// the dialog opened.
		final String searchWord = searchWordSeq.toString();

		final Dialog dialog =
				new Dialog(queryList.activity, R.style.Theme_CustomDialog);
		// requestFeature must come before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_layout);

		((TextView) dialog.findViewById(R.id.dialog_word))
				.setText(searchWord);
		((TextView) dialog.findViewById(R.id.dialog_title))
				.setText(queryList.activity.getString(R.string.is_or_not_delete_word));
		((Button) dialog.findViewById(R.id.dialog_negative_button))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only this button deletes. The other button and the background just close
						// the dialog.
						queryList.historyDb.deleteByQuery(searchWord);
						queryList.loadSuggestions();
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.dialog_positive_button))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		((RelativeLayout) dialog.findViewById(R.id.dialog_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
		return true;
	}

	SearchQueryList$ListLongClickListener(SearchQueryList searchQueryList) {
		queryList=searchQueryList;
	}
}
