package com.privinex.launcher2;

import android.content.Context;
import android.view.View;

/**
 * Confirms the overlay. Setting the activity's checkbox also runs its onCheckedChanged, which
 * saves the preference, starts the overlay service and shows the hint screen.
 */
class HomeeSettingActivity$RecommendDialogFragment$1
	implements View.OnClickListener
{
	final HomeeSettingActivity$RecommendDialogFragment fragment;

	HomeeSettingActivity$RecommendDialogFragment$1(HomeeSettingActivity$RecommendDialogFragment parent)
	{
		fragment = parent;
	}

	@Override
	public void onClick(View view)
	{
		Context context = fragment.activity.getApplicationContext();
		fragment.activity.mOverlayCheckBox.setChecked(true);
		LauncherPreferences.setDesktopScreensOverlay(context, true);
		fragment.dismiss();
	}
}
