package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

/**
 * "Camera" icon (and the lock screen's camera action): opens the camera app, with no UI of its own.
 */
public class CameraSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Utilities.showToast(getApplicationContext(), getString(R.string.failed_message));
		}
		finish();
	}
}
