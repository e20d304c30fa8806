/*
 * Activity that finishes itself immediately in onCreate, without setting any content.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.os.Bundle;

/**
 * 起動するとすぐに終了するダミーのホームActivity
 * 
 */
public class DummyHomeApplicationActivity extends Activity {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		finish();
	}
}
