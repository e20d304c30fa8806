/*
 * Shows the cling overlay layout and publishes itself in activeInstance so the overlay service can
 * finish it when the panel first opens.
 */
package com.privinex.dieyobbo;

import android.app.Activity;
import android.os.Bundle;

import com.privinex.launcher2.R;

public class ClingOverlayActivity extends Activity{
	
	public static Activity activeInstance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cling_overlay_activity);
		activeInstance = this;
	}
}
