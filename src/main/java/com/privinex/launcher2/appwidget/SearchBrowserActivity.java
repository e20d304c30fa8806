/*
 * Shows a web search result page in a WebView with a header bar that the user's drag can slide off
 * the top, plus back, forward, refresh and share buttons. onCreate reads an http or https URL from
 * the launching intent and finishes at once if there is none; otherwise it wires every button and
 * share dialog row to the one onClick, configures and loads the WebView, and builds a share dialog
 * whose rows depend on the default locale. The touch listener, ProgressChromeClient,
 * BrowserViewClient and ReloadTask are each given this activity and can reach its package-visible
 * fields, such as header, progressBar, scrollOffset and the hide timer pair. Both the back key and
 * the prev button stop a load in progress before they step back through history.
 */
package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.dialogfragment.YBrowserSolicitationDialogFragment;

import java.util.Locale;
import java.util.Timer;

public class SearchBrowserActivity extends Activity implements
		View.OnClickListener
		{
	WebView webView;
	EditText urlField;
	ProgressBar progressBar;
	RelativeLayout header;
	private Dialog shareDialog;
	/**
	 * Pixel geometry that the touch listener uses to place the header, the progress bar and the
	 * WebView; scrollOffset is the header's current vertical shift, which the listener keeps
	 * between -headerHeight and 0.
	 */
	int webWidth = 0;
	int webHeight = 0;
	int headerHeight = 0;
	int bottomInset = 0;
	int scrollOffset = 0;

	/**
	 * Created in field initializers with this, so each helper holds the activity for its whole
	 * life.
	 */
	private OnWebViewTouchListener touchListener = new OnWebViewTouchListener(this);
	private WebChromeClient chromeClient = new ProgressChromeClient(this);
	private WebViewClient viewClient = new BrowserViewClient(this);

	ReloadTask helper = new ReloadTask(this);
	/**
	 * Starts at -1 so the first changeState call with any other state arms the timer.
	 */
	int lastState = -1;

	// 状態が変わったときだけタイマーを掛け直す
	void changeState(int state) {
		// Rearms the hide timer only when the state differs from the last one, so repeated calls
		// with the same state leave a running countdown alone. cancelHideTimer nulls both hideTask
		// and hideTimer, so the check below passes and a new daemon Timer runs a new
		// ProgressTimerTask once after hideDelayMillis. A new task is needed each time because a
		// java.util.TimerTask cannot be scheduled twice.
		if (state != lastState) {
			cancelHideTimer();
			if (hideTask == null && hideTimer == null) {
				hideTask = new ProgressTimerTask(this);
				hideTimer = new Timer(true);
				hideTimer.schedule(hideTask, hideDelayMillis);
			}
			lastState = state;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yahoo_search_main);
		Utilities.sendCrashReport(getApplicationContext());
		Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_back));
		hideDelayMillis =getResources().getInteger(R.integer.search_fixed_header_delay);
		String searchUrlStr =getSearchUrl();
		// getSearchUrl returns "" for any missing or non-web URL, so the activity finishes before
		// any view is looked up and webView stays null, which onDestroy and onResume check for.
		if (isNullOrEmpty(searchUrlStr)) {
			finish();
			return;
		}
		urlField = (EditText) findViewById(R.id.urlText);
		urlField.setText(searchUrlStr);
		header = (RelativeLayout) findViewById(R.id.customTitlebar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.prev).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.refresh).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.setOnTouchListener(touchListener);
		// A scale of 0 leaves the initial zoom to the WebView default, which together with
		// overview mode and the wide viewport set below fits the page width to the screen.
		webView.setInitialScale(0);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// ズーム関連設定
		// 全体俯瞰で表示に
		settings.setLoadWithOverviewMode(true);
		// ワイドビューportの設定
		settings.setUseWideViewPort(true);
		// ズームは利用する
		settings.setBuiltInZoomControls(true);
		// ズームコントローラは表示しない
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		// The app cache is written under this app's private cache directory.
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(getCacheDir()
				.getPath());
		webView.loadUrl(searchUrlStr);

		// API 11〜16 では searchBoxJavaBridge_ を取り除く
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			// On these API levels the platform exposes these interfaces to page JavaScript, so they
			// are removed.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}

		// Built once and reused for every share tap; its rows send clicks to this activity's
		// onClick.
		shareDialog = new Dialog(this, R.style.Theme_ShareDialog);
		LinearLayout shareDialogLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.share_dialog_layout, null, false);
		shareDialogLayout.findViewById(R.id.share_browser)
				.setOnClickListener(this);
		TextView shareBrowserText = (TextView) shareDialogLayout
				.findViewById(R.id.share_browser_text);
		shareBrowserText.setOnClickListener(this);
		ImageView youIcon = (ImageView) shareDialogLayout
				.findViewById(R.id.youbrowser_icon);
		TextView youText = (TextView) shareDialogLayout
				.findViewById(R.id.youbrowser);

		// Matches only when the default locale equals Locale.JAPAN exactly, language and country.
		// In that case the youbrowser row text is replaced only when a shortcut for that package
		// exists, but the row is clickable either way. Otherwise the icon and text are hidden and
		// the remaining row gets the single-row background.
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			Resources res = getResources();
			if (Utilities.hasShortcutForPackage(getApplicationContext(),
					res.getString(R.string.youbrowser_packagename))) {
				youText.setText(res.getString(R.string.youbrowser));
			}
			youText.setOnClickListener(this);
			youText.setVisibility(View.VISIBLE);
		} else {
			youIcon.setVisibility(View.GONE);
			youText.setVisibility(View.GONE);
			shareBrowserText.setBackgroundResource(R.drawable.dialog_lonely_row);
		}
		shareDialog.setContentView(shareDialogLayout);
	}

	private static boolean isNullOrEmpty(String query) {
	    return query == null || query.length() == 0;
	}

	private static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private String getSearchUrl() {
		String searchUrlStr;
		Intent intent = getIntent();
		if (intent == null) {
			searchUrlStr = "";
		} else {
			String q = null;
            try {
                q = intent.getStringExtra("intent_search_url");
            } catch (BadParcelableException b) {
            }
            if (q == null) {
                q = intent.getDataString();
            }
			if (q == null) {
				searchUrlStr = "";
			} else if (q.length() == 0) {
				searchUrlStr = "";
			} else if (!isWebUrl(q)) {
				searchUrlStr = "";
			} else {
				searchUrlStr = q;
			}
		}

		return searchUrlStr;

	}


	/**
	 * paused is set by onResume and onPause; hidden is not written in this class.
	 */
	boolean paused;
	boolean hidden;
	long hideDelayMillis;
	ProgressTimerTask hideTask;
	Timer hideTimer;


	@Override
	protected void onResume() {
		super.onResume();

		this.paused = false;
		if (webView != null) {
      // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
      webView.resumeTimers();
    }
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.paused = true;
		if (webView != null) {
      webView.pauseTimers();
    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The clients are detached before the view is removed and destroyed, so no callback
		// reaches the finishing activity. Cleanup runs only while the WebView is still attached to
		// a ViewGroup.
		if (webView != null) {
			try {
				ViewParent parent = webView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					webView.stopLoading();
					webView.setWebViewClient(null);
					webView.setWebChromeClient(null);
	
		      ((ViewGroup) parent).removeView(webView);
		      webView.destroy();
				}
			} catch (NullPointerException e) {
			}
		}
		}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled in order: close the share dialog, otherwise stop a load whose progress
		// bar is visible, otherwise go back in history. Only when none of these applies does it
		// also finish the static SearchActivity.activity and hand the key to default handling. The
		// first three cases return true to consume the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			} else if (progressBar.getVisibility() == View.VISIBLE) {
				webView.stopLoading();
				progressBar.setVisibility(View.INVISIBLE);
			} else if (webView.canGoBack()) {
				webView.goBack();
			} else {
			// 検索画面も一緒に終了させる
				Activity activity = SearchActivity.activity;
				if (activity != null) {
		      activity.finish();
		    }
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// A single dispatcher for the toolbar buttons and the share dialog rows, chosen by view
		// id.
		int id = v.getId();
		if (id == R.id.search) {
			Intent toSearchIntent = new Intent(this, SearchActivity.class);
			toSearchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Tells SearchActivity that it was opened from this screen, using the value 2.
			toSearchIntent.putExtra("EXTRA_FROM_SEARCH_ID", 2);
			startActivity(toSearchIntent);

		} else if (id == R.id.prev) {
			// Behaves like the back key: a load in progress is stopped instead of navigating.
			if (progressBar != null && webView != null) {
				Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_back));
				if (progressBar.getVisibility() == View.VISIBLE) {
					webView.stopLoading();
					progressBar.setVisibility(View.INVISIBLE);
				} else {
					webView.goBack();
				}
			} else {
				try{
					finish();
				} catch (Exception e){
				}
			}
		} else if (id == R.id.next) {
			if (webView == null) {
				try{
					finish();	
				} catch (Exception e){
				}
			} else {
			Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_forward));
			webView.goForward();
			}
		} else if (id == R.id.refresh) {
			if (webView != null) {
      Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_refresh));
      webView.reload();
    }

		} else if (id == R.id.share) {
			if (shareDialog != null) {
				Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_share));
				shareDialog.show();
			}

		} else if (id == R.id.share_browser) {
			if (shareDialog != null && webView != null) {
				Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_share_action));
				shareDialog.dismiss();
				String url = webView.getUrl();
				if (isNullOrEmpty(url)) {
		      return;
		    }
				String title = webView.getTitle();
				if (TextUtils.isEmpty(title)) {
		      title = "";
		    } else {
		      title += "\n";
		    }

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, title + url);
				try {
					startActivity(Intent.createChooser(shareIntent,
							getString(R.string.brauser_share)));
				} catch (ActivityNotFoundException e) {
					// テキストを共有する先が存在しない場合な対策だが現時点では何もしない
				}
			}
		} else if (id == R.id.share_browser_text) {
			// Offers the current URL to any app that can view it, through a chooser.
			if (shareDialog != null && webView != null) {
				Utilities.sendBirEvent(getApplicationContext(), getString(R.string.search_browser_webview_share_open));
				shareDialog.dismiss();
				String url = webView.getUrl();
				if (isNullOrEmpty(url)) {
		      return;
		    }
				Uri contentUrl = Uri.parse(url);
				Intent openIntent = new Intent(Intent.ACTION_VIEW, contentUrl);
				try {
					startActivity(Intent.createChooser(openIntent,
							getString(R.string.open_in)));
				} catch (ActivityNotFoundException e) {
					// 開く先が存在しない場合は何もしない
				}
			}
		} else if (id == R.id.youbrowser) {
			shareDialog.dismiss();
			// When the page cannot be opened in the named package, an install prompt fragment is
			// shown. commitAllowingStateLoss lets the commit go ahead even after the activity's
			// state has been saved.
			if (!openInPackage(this.getResources().getString(R.string.youbrowser_packagename))) {
				try {
					// 開けなければインストールを促すダイアログを表示する
					FragmentManager mgr = getFragmentManager();
					YBrowserSolicitationDialogFragment fragment = new YBrowserSolicitationDialogFragment();
					fragment.setContext(this);

					FragmentTransaction fragmentTransaction = mgr.beginTransaction();
					fragmentTransaction.add(fragment, "YBrowserSolicitationDialogFragment");
					fragmentTransaction.commitAllowingStateLoss();

				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Returns true only when startActivity returned without throwing. Any exception, such as
	 * ActivityNotFoundException when the package has no matching activity, gives false. NEW_TASK
	 * starts the target outside this task.
	 */
	private boolean openInPackage(String packageName) {
		boolean started = false;
		try {
			String url = webView.getUrl();
			Intent viewIntent =
				new Intent("android.intent.action.VIEW", Uri.parse(url));
			viewIntent.setPackage(packageName);
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(viewIntent);
			started = true;
		} catch (Exception e) {
		}

		return started;
	}


	/**
	 * Acts only when both timer objects exist, and nulls them so changeState can create fresh
	 * ones.
	 */
	final void cancelHideTimer() {
		if (hideTask != null && hideTimer !=null) {
			hideTask.cancel();
			hideTimer.cancel();
			hideTask = null;
			hideTimer = null;
		}
	}

	/**
	 * Moves the header with vertical finger drags on the page. Raw screen Y is used so that moving
	 * the WebView during the drag does not shift the reference point.
	 */
	private static class OnWebViewTouchListener implements View.OnTouchListener
	{

		/**
		 * このListenerを取り巻くActivity上の変数などの情報
		 */
		final SearchBrowserActivity activity;

		private int lastY;

		OnWebViewTouchListener(SearchBrowserActivity searchBrowserActivity) {
			activity=searchBrowserActivity;
			lastY = 0;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean retValue = false;
			int eventY = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = eventY;
				break;
			case MotionEvent.ACTION_MOVE:
				int dy = eventY - lastY;
				lastY = eventY;
				// The offset is clamped to [-headerHeight, 0]. With headerHeight 120, offset -100
				// and dy -50, the sum -150 becomes -120; with offset -10 and dy +30, the sum 20
				// becomes 0.
				int newScrollOffset = activity.scrollOffset + dy;
				if (newScrollOffset > 0) {
					newScrollOffset = 0;
				} else if (newScrollOffset < -activity.headerHeight) {
					newScrollOffset = -activity.headerHeight;
				}

				// When clamping leaves the offset unchanged, false is returned so the WebView
				// handles the move as its own scroll; true consumes it.
				if (newScrollOffset != activity.scrollOffset) {
					activity.header.setY(newScrollOffset);
					activity.progressBar.setY(newScrollOffset + activity.headerHeight);
					// Puts the WebView's top just below the header; with offset -120 and header
					// 120 its top is 0, and its height is webHeight minus bottomInset.
					activity.webView.layout(0, newScrollOffset + activity.headerHeight,
							activity.webWidth,
							newScrollOffset + activity.headerHeight + activity.webHeight - activity.bottomInset);
					activity.scrollOffset = newScrollOffset;
					retValue = true;
				}
				break;
			}

			return retValue;
		}
	}
}
