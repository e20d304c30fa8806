package com.privinex.launcher2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Banner click: logs the tap first. Type 1 launches or installs the package; any other type opens
 * the URL in a viewer.
 */
class SettingActivity$3 implements View.OnClickListener
{
  final SettingActivity activity;
  final int type;
  final String packageName;
  final String url;

  SettingActivity$3(SettingActivity activity, int type, String packageName, String url)
  {
    this.activity = activity;
    this.type = type;
    this.packageName = packageName;
    this.url = url;
  }

  @Override
  public void onClick(View paramView)
  {
    SettingActivity.sendBannerEvent(this.activity);
    if (this.type == 1)
    {
      SettingActivity.openBannerTarget(this.activity, this.packageName);
    }
    else
    {
      Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try
      {
        // Failure to start the viewer is ignored.
        this.activity.startActivity(localIntent);
      }
      catch (Exception localException)
      {
      }
    }
  }
}
