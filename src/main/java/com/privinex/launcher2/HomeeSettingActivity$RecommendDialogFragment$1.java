package com.privinex.launcher2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privinex.dieyobbo.ClingOverlayActivity;

/**
 * Confirms the overlay. Setting the activity's checkbox also runs its onCheckedChanged, which
 * saves the preference and starts the overlay service.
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
		Launcher launcher = Launcher.instance;
		Intent intent;
		if (launcher != null)
		{
			intent = new Intent(launcher, ClingOverlayActivity.class);
		} else
		{
			intent = new Intent(context, ClingOverlayActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			fragment.startActivity(intent);
		}
		catch (Exception exception)
		{
			Utilities.showToast(context, fragment.getResources().getString(2131427491));
		}
		fragment.dismiss();
	}
}
