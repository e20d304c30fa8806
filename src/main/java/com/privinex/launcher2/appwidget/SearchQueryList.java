/*
 * Backs the search screen's query list. It stores recent queries in SearchHistoryStore, starts
 * suggestion loads on background threads, and supplies the row adapter and the click and
 * long-click listeners. saveQuery updates or inserts the trimmed query, removes one row when more
 * than ten exist, and then calls loadSuggestions, which reads the owning SearchActivity's search
 * box and runs a QueryLoadTask on a new thread. Tapping a row browses its text, and long-pressing
 * it offers to delete that word from history.
 */
package com.privinex.launcher2.appwidget;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.R;

import java.util.ArrayList;

public final class SearchQueryList {
	/**
	 * volatile, so a write on any thread is seen by the next read on another.
	 */
	public volatile boolean active = true;

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object.
	 */
	Handler handler = new Handler();

	ListClickListener clickListener =new ListClickListener(this);

	/**
	 * 長押し時に読み込まれるクラスです
	 */
	ListLongClickListener longClickListener=new ListLongClickListener(this);

	/**
	 * While true, long presses are consumed without opening the delete dialog.
	 */
	boolean suppressLongClick = false;

	SearchHistoryStore historyDb;

	private String fetcherParam =
			"dj0zaiZpPXhBVzBtN2FCMVpGNSZkPVlXazljbGRSTmxKdU5XTW1jR285TUEtLSZzPWNvbnN1bWVyc2VjcmV0Jng9ZDE-";
	/**
	 * A shared fetcher, fetched once per instance from the fixed parameter string.
	 */
	SuggestionFetcher suggestionFetcher = SuggestionFetcher
			.getInstance(fetcherParam);

	SearchActivity activity;


	public SearchQueryList(SearchActivity activity) {
		historyDb = SearchHistoryStore.getInstance(activity);
		// アクティブフラグをたてておきます
		this.active = true;
		this.activity = activity;
	}

	/**
	 * Reinitialises the fetcher's client only while this list is active.
	 */
	public final void refresh() {
		if (this.active) {
      suggestionFetcher.initClient();
    }
	}

	/**
	 * Starts a new thread on every call, with the query text taken at the moment of the call.
	 */
	public final void loadSuggestions() {
		String query = activity.getQueryFromSearchBox();
		Thread thread = new Thread(new QueryLoadTask(this,query));
		thread.start();
	}


	public final void saveQuery(String query) {
		SearchHistoryStore historyDb = this.historyDb;
		// Trimming makes " cat " and "cat" map to the same history row.
		String trimmedQuery = query.trim();
		long currentTimeMillis = System.currentTimeMillis();
		ContentValues values = new ContentValues();
		Cursor cursor = historyDb.query("query = ?", new String[]{trimmedQuery}, null);
		// An existing row only has its timestamp refreshed; otherwise a new row is inserted, and a
		// failed insert is ignored.
		if (cursor.moveToFirst()) {
			values.put("timestamp", Long.valueOf(currentTimeMillis));
			historyDb.update(cursor.getLong(cursor.getColumnIndex("_id")), values);
		} else {
			values.put("query", trimmedQuery);
			values.put("timestamp", Long.valueOf(currentTimeMillis));
			try {
				historyDb.insert(values);
			} catch (SQLiteException e) {
			}
		}
		cursor.close();
		// 10件を超えたら最後の1件を削除する
		Cursor allCursor = historyDb.query(null, null, null);
		if (allCursor.getCount() > 10) {
			allCursor.moveToLast();
			historyDb.delete(allCursor.getLong(allCursor.getColumnIndex("_id")));
		}
		allCursor.close();
		loadSuggestions();
	}

	/**
	 * クリック感知時の反応
	 */
	private static class ListClickListener implements View.OnClickListener {
		final SearchQueryList queryList;
		@Override
		public void onClick(View view) {
			// The word comes from the row's description text view.
			TextView descriptionTextView =(TextView) view.findViewById(R.id.item_result_description);
			CharSequence searchWord = descriptionTextView.getText();
			queryList.activity.browse(searchWord.toString());
		};

		ListClickListener(SearchQueryList searchQueryList) {
			queryList=searchQueryList;
		}
	}

	/**
	 * 長押し時の反応
	 */
	private static class ListLongClickListener implements View.OnLongClickListener {
		final SearchQueryList queryList;
		@Override
		public boolean onLongClick(View view) {
			// Returns true so the press is consumed even though no dialog opens.
			if (queryList.suppressLongClick) {
			return true;
		}
		TextView descriptionTextView = (TextView) view.findViewById(R.id.item_result_description);
			CharSequence searchWordSeq = descriptionTextView.getText();
			final String searchWord = searchWordSeq.toString();

			final Dialog dialog =
					new Dialog(queryList.activity, R.style.Theme_CustomDialog);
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
							// The negative button deletes the word and reloads suggestions; the
							// positive button and a tap on the background only dismiss.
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

		ListLongClickListener(SearchQueryList searchQueryList) {
			queryList=searchQueryList;
		}
	}

	static class QueryListAdapter extends ArrayAdapter {
		final SearchQueryList queryList;

		QueryListAdapter(
				SearchQueryList searchQueryList,
				Context context,
				int resource,
				int textViewResourceId,
				ArrayList objects) {
			super(context, resource, textViewResourceId, objects);
			queryList = searchQueryList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Reuses a recycled row when possible; super.getView then binds the item text into
			// textViewResourceId. The listeners are set on every call because rows are recycled.
			if (convertView == null) {
				LayoutInflater inflater =
						(LayoutInflater) getContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				view =
						inflater.inflate(R.layout.search_result_cell, null, false);
			} else {
				view = convertView;
			}
			view = super.getView(position, view, parent);
			view.setOnClickListener(queryList.clickListener);
			view.setOnLongClickListener(queryList.longClickListener);
			return view;
		}

	}
}
