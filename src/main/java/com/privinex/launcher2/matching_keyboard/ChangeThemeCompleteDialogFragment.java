/*
 * Full-screen dialog that offers a matching theme and a companion app after a theme change.
 * onCreateDialog starts a ThemeListLoader for the JSON theme list and hands a ThemeListCallback
 * this fragment and the views it can update. findMatchTheme picks the list row whose foreign_name
 * equals the device's name, and createDisplayOptions builds the image loading settings. The
 * get-theme button acts only once matchTheme is non-null. The get-mon button launches the
 * companion app if it is installed, otherwise its store page.
 */
package com.privinex.launcher2.matching_keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.DeviceUtils;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeThemeCompleteDialogFragment extends DialogFragment
{
	private static final String THEME_LIST_URL = "http://themes.example/dl/match_theme_list.json";
	/**
	 * 1000 * 60 * 5 = 300000 ms, which is five minutes, passed to the loader as its timeout.
	 */
	private final int timeoutMs = (1000 * 60 * 5);
	private final String themeKey = "match_theme";
	private final String foreignNameKey = "foreign_name";
	private final String matchKey = "match";
	private final String foreignMarketKey = "foreign_market";

	/**
	 * Starts with '&', so it is appended to URLs that already have a query. For example "...?id=a"
	 * becomes "...?id=a&referrer=homee_after_dialog".
	 */
	private final String referrerParam = "&referrer=homee_after_dialog";
	/**
	 * Stays null until assigned. While it is null, the get-theme button does nothing and does not
	 * dismiss.
	 */
	MatchTheme matchTheme;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final Activity activity = getActivity();
		// The application context is used for the package check, the toasts and the show listener.
		final Context context = activity.getApplicationContext();

		final Dialog dialog = new Dialog(activity);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.change_theme_complete_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final ImageView themeImage = (ImageView) dialog.findViewById(R.style.change_theme_complete_image);
		final Button closeButton = (Button) dialog.findViewById(R.style.change_theme_complete_close);
		final Button getThemeButton = (Button) dialog.findViewById(R.style.change_theme_complete_get_theme);
		final Button getMonButton   = (Button) dialog.findViewById(R.style.change_theme_complete_get_mon);
		final TextView inappReview  = (TextView) dialog.findViewById(R.style.change_theme_complete_inapp_review);

		String foreignName = DeviceUtils.getForeignName();
		// Checked once when the dialog is built, and the captured value is reused by the callback
		// and the get-mon button.
		boolean matchInstalled = Utilities.isPackageInstalled(context, getString(R.string.match_matchingkey_packagename));
		// If the callback or loader throws while being built or started, the exception is
		// swallowed and the dialog still opens in its layout's initial state.
		try
		{
			ThemeListCallback callBack = new ThemeListCallback(this, foreignName, getMonButton, getThemeButton, inappReview, themeImage, matchInstalled);
			// The list's address is a setting (R.string.match_theme_list_url) in place of THEME_LIST_URL.
			ThemeListLoader task = new ThemeListLoader(activity, getString(R.string.match_theme_list_url), timeoutMs, callBack);
			task.execute();
		}
		catch (Exception e){}

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		getThemeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(matchTheme != null){
					Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(matchTheme.getUrl() + referrerParam));				
					try{
						startActivity(intent);
						String toastMessage = getString(R.string.dio_to_unua);
						Utilities.showToast(context, toastMessage);
					}catch(Exception e){
						
					}
					// Dismisses after the attempt even if startActivity threw.
					dismiss();
				}
			}
		});

		getMonButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// If installed, the app's main class is launched by explicit package and class
					// name. Otherwise the product URL plus the referrer is opened with
					// ACTION_VIEW.
					if(matchInstalled)
					{
						Intent intent = new Intent();
						intent.setClassName(getString(R.string.match_matchingkey_packagename), getString(R.string.match_matchingkey_maincassname));
						startActivity(intent);
						String toastMessage = getString(R.string.call_mon_activity);
						Utilities.showToast(context, toastMessage);
					}
					else
					{
						String url = getString(R.string.url_product_mon_app);
						Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url + referrerParam));
						startActivity(intent);
						String toastMessage = getString(R.string.jump_to_mon_market);
						Utilities.showToast(context, toastMessage);
					}
				}
				catch (Exception e)
				{

				}
				// Runs on both paths and also after a caught failure, so the dialog always closes
				// on this tap.
				dismiss();
			}
		});

		// The listener is given this fragment and the application context.
		dialog.setOnShowListener(new ThemeDialogShowListener(this,context));

		return dialog;
	}

	/**
	 * get_mon is always hidden and get_theme always shown. inApp is visible only when the app is
	 * absent.
	 */
	final void updateButtons(boolean appExist,Button get_mon,Button get_theme,TextView inApp){
		get_mon.setVisibility(View.GONE);
		get_theme.setVisibility(View.VISIBLE);
		if(!appExist){
			inApp.setVisibility(View.VISIBLE);
		}else{
			inApp.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the first row whose foreign_name equals foreignName exactly. For example, with
	 * foreignName "b" and rows [{foreign_name:"a"},{foreign_name:"b",match:"m"}], it returns a
	 * theme whose match is "m". It returns null if the key is absent, no row matches or the
	 * fragment has no activity.
	 */
	final MatchTheme findMatchTheme(JSONObject json,String foreignName){
    	JSONArray list = null;
    	MatchTheme theme = null;

        try
		{
			list = json.getJSONArray(themeKey);
		}
		catch (Exception e){}

		// A null activity means the fragment is detached, and then no search is made.
		if(list != null && getActivity() != null){
    		int num = list.length();

    		for (int i = 0; i < num; i++)
			{
				try
				{
					JSONObject row = list.getJSONObject(i);

					// A null foreignName never equals a string, so no row matches.
					if(row.has(foreignNameKey) && row.getString(foreignNameKey).equals(foreignName)){
						theme = new MatchTheme();
						// The theme is created before this read. If match is missing, the catch
						// breaks and a MatchTheme without a match value is returned.
						theme.setMatch(row.getString(matchKey));
						
						// foreign_market is optional and is only set when present.
						if(row.has(foreignMarketKey)){
							theme.setForeignMarket(row.getString(foreignMarketKey));
						}
						break;
					}
				}
				catch (Exception e){
					// a malformed row ends the search with what has been read so far
					break;
				}
			}    	
		}
    	
    	return theme;
    }
    final DisplayImageOptions createDisplayOptions()
	{
		// Shows a placeholder color while loading and the no-image drawable for an empty URI or a
		// failure. It also clears the view before each load and caches images on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.color.image_default_bg_color)
			.showImageForEmptyUri(R.drawable.no_image_thema)
			.showImageOnFail(R.drawable.no_image_thema)
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.build();

		return options;
	}
}
