package com.privinex.launcher2.appwidget;

import android.view.View;
import android.widget.TextView;

import com.privinex.launcher2.R;

/**
 * クリック感知時の反応
 */
class SearchQueryList$ListClickListener implements View.OnClickListener {
	final SearchQueryList queryList;
	@Override
	public void onClick(View view) {
		// The row's item_result_description text is the word that gets browsed. The row must
		// contain that view.
		TextView descriptionTextView =(TextView) view.findViewById(R.id.item_result_description);
		CharSequence searchWord = descriptionTextView.getText();
		queryList.activity.browse(searchWord.toString());
	};

	SearchQueryList$ListClickListener(SearchQueryList searchQueryList) {
		queryList=searchQueryList;
	}
}
