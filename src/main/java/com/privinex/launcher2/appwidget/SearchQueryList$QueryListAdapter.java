package com.privinex.launcher2.appwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.privinex.launcher2.R;

import java.util.ArrayList;

/**
 * Text binding is left to ArrayAdapter. Each row gets the list's shared click and long-click
 * listeners.
 */
class SearchQueryList$QueryListAdapter extends ArrayAdapter {
	final SearchQueryList queryList;

	SearchQueryList$QueryListAdapter(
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
		// A row is inflated only when there is no view to reuse.
		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			view =
					inflater.inflate(R.layout.search_result_cell, null, false);
		} else {
			view = convertView;
		}
		// The base class fills the view named by textViewResourceId. Listeners are set on every
		// call, and all rows share the same two instances.
		view = super.getView(position, view, parent);
		view.setOnClickListener(queryList.clickListener);
		view.setOnLongClickListener(queryList.longClickListener);
		return view;
	}

}
