/*
 * Dispatches a notification tap by its "homee_notification_url" extra. A missing URL opens the
 * default web page from resources, and "default_solicitation" and "change_default" open the
 * matching activities. A URL with the theme prefix and a numeric id opens ThemeActivity, "market"
 * opens the store page for the "homee_notification_pkg" extra, and any other value is viewed as a
 * URI. Every startActivity failure is caught, so a missing handler only drops the tap.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.privinex.launcher2.auxiliary.ChangeDefaultHomeAppActivity;
import com.privinex.launcher2.auxiliary.DefaultHomeAppSolicitationActivity;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }

        Resources res = context.getResources();

        String url = intent.getStringExtra("homee_notification_url");
        String pkg = intent.getStringExtra("homee_notification_pkg");

		if (url == null) {
            openDefaultUrl(context, res);
        } else {
            if(url.equals("default_solicitation")) {
                if (context != null) {
                    Intent settingsHome = new Intent(context, DefaultHomeAppSolicitationActivity.class);
                    settingsHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(settingsHome);
                        if (context != null) {
                            // The event is sent only after startActivity returns without throwing.
                            Utilities.sendBirEvent(context,
                                    context.getResources().getString(R.string.gcm_bir_tag_setting));
                        }
                    } catch (Exception e) {
                    }
                }
            } else if(url.equals("change_default")) {
                if (context != null) {
                    Intent settingsApps =
                            new Intent(context, ChangeDefaultHomeAppActivity.class);
                    settingsApps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(settingsApps);
                    } catch (Exception e) {

                    }
                }
            } else if (url.contains("http://launcher.example/") && openThemeFromUrl(context, url)) {
                if (context != null) {
                    if(res != null) {
                        try {
                            Utilities.sendBirEvent(context, res.getString(R.string.gcm_bir_tag_theme_run));
                        } catch (Exception e) {
                        }
                    }
                }
			} else if (url.equals("market")) {
				if (context != null) {
					if(res != null) {
						if(Utilities.isEmpty(pkg)) {
							openDefaultUrl(context, res);
						} else {
							Intent market = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + pkg
											+ "&referrer=homee_notification"));
							market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(market);
							} catch (Exception e) {
									/* ignore */
							}
						}
					}
				}
			} else {
				if (context != null) {
					if(res != null) {
						if(url == null) {
							openDefaultUrl(context, res);
						} else {
							Intent theme = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							theme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(theme);
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	private static boolean openThemeFromUrl(Context context, String url) {
		boolean isSuccess = false;
		if(context != null) {
			if(!Utilities.isEmpty(url)) {
				String themeId = url.replace("http://launcher.example/", "");
				try {
					Integer.parseInt(themeId);
				} catch (Exception e) {
					return isSuccess; // 数字以外だったので失敗
				}
				Intent theme = new Intent(context, ThemeActivity.class);
				theme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				theme.putExtra("privinex_homee_theme_id", themeId);
				try {
					context.startActivity(theme);
					isSuccess = true;
				} catch (Exception e) {
					/* ignore */
				}
			}
		}
		return isSuccess;
	}

	/**
	 * The target comes from the notification_web_navi string resource; NEW_TASK is set because a
	 * receiver's context is not an activity.
	 */
	private static void openDefaultUrl(Context context, Resources res) {
		if(context != null) {
			if (res != null) {
				Intent defIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(res.getString(R.string.notification_web_navi)));
				defIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(defIntent);
				} catch (Exception e) {
						/* ignore */
				}
			}
		}
	}
}
