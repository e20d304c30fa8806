/*
 * Runs with no layout of its own. It reads a package name from the launching intent and matches it
 * by substring against resource strings in a fixed order. It then starts a matching app through
 * chains of fallback intents, moving to the next one when a start throws. An unmatched name shows
 * an unsupported toast, and a missing extra does nothing. Every path ends in finish, and
 * launchActivity may already finish on success.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

public class StepCustomIconsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean result = false;
		Intent stepIntent = getIntent();
		// The extra key itself comes from a resource string, so the sender must use that same
		// resource as its key.
		String pkgName = stepIntent.getStringExtra(getResources().getString(R.string.extra_key_step_repick_activity_package_name));

		if( pkgName != null ) {
			Resources re = getResources();
			// Tests run in order with contains, so a name that matches several resource strings
			// only takes the first matching branch.
			if( pkgName.contains(re.getString(R.string.ddc_chrome_app_pkg_name))) {	//ブラウザの場合
				// The result is ignored; if the start fails, onCreate simply finishes below.
				launchActivity(re.getString(R.string.new_dclip_activity),re.getString(R.string.default_dclip_pkg_name));
			}
			else if( pkgName.contains(re.getString(R.string.dialer_icon_pkg_name))) {	//電話帳の場合
				// Opens the contacts list through a content URI; a failed start is ignored.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people"));

				try{
					startActivity(intent);
				}catch(Exception e){
			
				}
				finish();
			}
			else if( pkgName.contains(re.getString(R.string.music_icon_pkg_name))) {	//ミュージックの場合
				boolean isStartApp = false;

				if( !isStartApp ) {
					try{
						// First attempt is the platform's music selector, then a MUSIC_PLAYER
						// action, then two fixed components through launchActivity, each tried
						// only while nothing has started.
						Intent musicIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
						startActivity(musicIntent);
						isStartApp = true;
					} catch(Exception e) {
					
					} 
				}
				
				if( !isStartApp ) {
					try{
						Intent musicIntent = new Intent("android.intent.action.MUSIC_PLAYER");
						startActivity(musicIntent);
						isStartApp = true;
					} catch(Exception e) {
					
					} 
				}


				if( !isStartApp ) {
					result = launchActivity("com.arcsoft.music_player.MusicPlayer2D","com.arcsoft.music_player");
					if( !result ) {
						// The second fixed component is tried only when launchActivity returned
						// false for the first.
						result = launchActivity("com.htc.music.browserlayer.MusicBrowserTabActivity","com.htc.music");
					}
				}
			}
			else if( pkgName.contains(re.getString(R.string.system_setting_icon_pkg_name))) {	//設定の場合
				Intent i = new Intent(Settings.ACTION_SETTINGS);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				try {
					startActivity(i);
				}
				catch(Exception e) {
				}
			}
			else if( pkgName.contains(re.getString(R.string.contact_icon_pkg_name))) {	//連絡先の場合
				launchActivity(re.getString(R.string.contact_split_activity),re.getString(R.string.contact_split_pkg_name));
			}
			else if( pkgName.contains(re.getString(R.string.mms_icon_pkg_name))) { //メッセージの場合
				boolean isStartApp = false;
				// One Intent is reused for the first two component names so the NEW_TASK flag
				// carries over; the later steps build new intents.
				Intent i = new Intent();
				i.setClassName("com.android.mms", "com.android.mms.ui.ConversationComposer");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(i);
					isStartApp = true;
				} catch (Exception e) {
				}

				if( !isStartApp ) {
					i.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
					try {
						startActivity(i);
						isStartApp = true;
					} catch (Exception e) {
					}
				}

				if( !isStartApp ) {
					// The third step is a VIEW intent typed vnd.android-dir/mms-sms, and the
					// fourth an rfc822 send intent.
					Uri uri2 = Uri.parse("smsto://");
					i = new Intent(Intent.ACTION_VIEW, uri2);
					i.setType("vnd.android-dir/mms-sms");
					try {
						startActivity(i);
						isStartApp = true;
					} catch (Exception e) {
					}
				}

				if( !isStartApp ) {
					i = new Intent();
					i.setAction(Intent.ACTION_SEND);
					i.setType("message/rfc822");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					try {
						startActivity(i);
						isStartApp = true;
					} catch (Exception e) {
					}
				}
			}
			else if( pkgName.contains(re.getString(R.string.gallery_icon_pkg_name))) {	//ギャラリーの場合
				
				try{
					// Each gallery step runs only when the one before it threw, working through
					// fixed component names, launch intents looked up by package, and then the
					// media content URI.
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.gallery3d");
					startActivity(intent);
				}catch(Exception e) {

					Intent intent = new Intent();
					try{
						intent.setClassName("com.cooliris.media","com.cooliris.media.Gallery");
						startActivity(intent);
					}
					catch( ActivityNotFoundException e1 ) {
						try{
							intent = new Intent();
							intent.setClassName("com.sonyericsson.album", "com.sonyericsson.album.MainActivity");
							startActivity(intent);
						}
						catch(Exception e4) {
							try{
								intent = getPackageManager().getLaunchIntentForPackage("jp.co.sharp.android.picturemanager");
								startActivity(intent);
							}catch(Exception e5) {
								try{
									intent = new Intent();
									intent.setClassName("com.htc.album", "com.htc.album.AlbumTabSwitchActivity");
									startActivity(intent);
								}
								catch(ActivityNotFoundException e6) {
									try{
										intent = getPackageManager().getLaunchIntentForPackage("com.htc.album");
										startActivity(intent);    			
									}
									catch(Exception e7) {
										try{
											intent = new Intent(Intent.ACTION_VIEW);									        
											intent.setData(Uri.parse("content://media/external/images/media"));
											startActivity(intent);
										}
										catch(ActivityNotFoundException e8) {
											intent = new Intent(Intent.ACTION_VIEW);					
											intent.setType("image/*");
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);										        								        
											try{
												startActivity(intent);
											}
											catch(Exception e9){
											}
										}
									}
								}
							}

						}
					}
				}

			}
			else if( pkgName.contains(re.getString(R.string.yahoo_icon_pkg_name))) {	//YAHOOの場合

				String dcUrl	= LauncherPreferences.getDclipUrl(getApplicationContext());
				Intent intent = new Intent();
				Uri uri;
				// An empty stored URL falls back to a fixed start page; otherwise the stored URL
				// is opened.
				if( dcUrl.length() == 0 )
					uri	= Uri.parse("http://www.yahoo.co.jp");
				else
					uri	= Uri.parse(dcUrl);
			
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try{
					startActivity(intent);			
				}
				catch(Exception e) {				
				}
			}
			else {
				Toast toast = Toast.makeText(getApplicationContext(), re.getString(R.string.step_custom_icon_unsupport),Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		finish();
	}
	
	/**
	 * Starts className in packageName with NEW_TASK and CLEAR_TOP. Returns false on
	 * ActivityNotFoundException or SecurityException; on success it finishes this activity and
	 * returns true. Other exceptions are not caught here.
	 */
	private boolean launchActivity(String className, String packageName) {
		boolean result = false;
		Intent intent = new Intent();

		intent.setClassName(packageName, className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try{
			startActivity(intent);
		}
		catch( ActivityNotFoundException e ) {
			return result;
		}
		catch( SecurityException se ) {
			return result;
		}
		result = true;
		finish();

		return result;
	}
}
