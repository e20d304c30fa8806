/*
 * A dialog that supplies a tutorial icon, headline, body and button label from resources, and
 * whose button opens the settings screen and then closes the dialog.
 */
package com.privinex.launcher2.notification_launcher;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.R;
import com.privinex.launcher2.dialog.HomeeDialog;

public class NotificationLauncherGuide extends HomeeDialog {

    private Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // res is assigned before super.onCreate runs, so the getters below can use it from then
        // on.
        res = getResources();
        super.onCreate(savedInstanceState);
    }
    
    @Override
	protected Drawable getIcon() {
    	return res.getDrawable(R.drawable.ic_suggest);
	}
    
    @Override
    protected CharSequence getHeadline() {
        // The headline string is parsed as HTML. The body is returned as plain text.
        return Html.fromHtml(res.getString(R.string.notification_launcher_tutorial_headline));
    }

    @Override
    protected CharSequence getBody() {
        return res.getString(R.string.notification_launcher_tutorial_body);
    }

    @Override
    protected CharSequence getButtonLabel() {
        return res.getString(R.string.notification_launcher_tutorial_cdo);
    }
    
	@Override
	protected void performPrimaryAction() {
		// If the settings screen can't be opened, the exception is ignored and the dialog stays
		// open.
		try {
			Intent intent = new Intent(this, HomeeSettingActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
		}
	}
    
}
