/*
 * Full-screen dialog that lists the built-in custom icons. When the user sends, it broadcasts an
 * install-shortcut request for each ticked row and then brings the launcher to the front. setup
 * must run before the dialog is shown, because it supplies the context and three parallel lists of
 * titles, intents and drawables. Index i in those lists matches row i of the static
 * HomeeSettingActivity.mAdapter and slot i of HomeeSettingActivity.appSelected, which the row
 * checkboxes write.
 */
package com.privinex.launcher2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CreateCustomIconsDialogFragment extends DialogFragment
	implements View.OnClickListener
{

	public void setup(Context context, ArrayList titles, ArrayList intents, ArrayList drawables)
	{
		this.context = context;
		this.titles = titles;
		this.intents = intents;
		this.drawables = drawables;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		// Finds its own host activity by looking up the "custom_icon" tag that
		// HomeeSettingActivity uses when it adds this fragment; under any other tag the lookup
		// returns null and this line throws.
		Dialog dialog = new Dialog(getFragmentManager().findFragmentByTag("custom_icon").getActivity(), R.style.CustomIconsDialog);
		// The no-title feature has to be requested before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.custom_icons_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((ListView)dialog.findViewById(R.id.custom_icons_list)).setAdapter(HomeeSettingActivity.mAdapter);
		dialog.findViewById(R.id.custom_icons_close_button).setOnClickListener(this);
		dialog.findViewById(R.id.custom_icons_send_button).setOnClickListener(this);
		return dialog;
	}

	/**
	 * Sends the broadcast only when intent, icon and name are all present; otherwise it shows the
	 * application_not_found toast. The icon goes through Utilities.createIconBitmap, since the
	 * shortcut icon extra carries a bitmap.
	 */
	private synchronized void sendShortcut(Intent intent, Drawable drawable, String name)
	{
		if (intent != null && drawable != null && name != null)
		{
			Intent installIntent = new Intent("com.android.launcher.action.INTERNAL_INSTALL_SHORTCUT");
			installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
			installIntent.putExtra("android.intent.extra.shortcut.ICON", Utilities.createIconBitmap(drawable, context));
			installIntent.putExtra("android.intent.extra.shortcut.NAME", name);
			context.sendBroadcast(installIntent);
		} else
		{
			Utilities.showToast(context, getResources().getString(R.string.application_not_found));
		}
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (R.id.custom_icons_send_button == id)
		{
			// Only setup sets the context; if this fragment is re-created without setup, pressing
			// send just closes the dialog.
			if (context == null)
			{
				dismiss();
				return;
			}
			List list = HomeeSettingActivity.appSelected;
			boolean sent = false;
			for (int i = 0; i < list.size(); i++)
			{
				if ((Boolean)list.get(i))
				{
					Intent intent = (Intent)intents.get(i);
					Drawable drawable = (Drawable)drawables.get(i);
					String name = (String)titles.get(i);
					sendShortcut(intent, drawable, name);
					// sent becomes true if at least one ticked row had all three values. Example:
					// rows 0 and 2 are ticked and row 2 has a null intent, so one broadcast goes
					// out, one toast shows, and sent is true.
					sent |= intent != null && drawable != null && name != null;
				}
			}
			if (sent)
			{
				// CLEAR_TOP brings back an existing Launcher, and overridePendingTransition(0, 0)
				// turns off the animation; if either throws, the dialog is closed instead.
				Intent intent = new Intent(getActivity(), Launcher.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try
				{
					startActivity(intent);
					Launcher.instance.overridePendingTransition(0, 0);
				}
				catch (Exception e)
				{
					dismiss();
				}
			}
		} else if (R.id.custom_icons_close_button == id)
		{
			dismiss();
		}
	}

	private List titles = new ArrayList();
	private List intents = new ArrayList();
	private List drawables = new ArrayList();
	private Context context;
}
