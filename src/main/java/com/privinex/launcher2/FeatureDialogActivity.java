/*
 * Shows a full-screen feature introduction built from intent extras and images downloaded over the
 * network. onCreate reads the title, message, two colour codes and a button URL from the intent.
 * It ends the activity if any text is missing or empty or the network is down; otherwise it starts
 * a FeatureDialogLoader thread. loadImageUrls, fetchUrlList and downloadBitmaps are the network
 * steps, and postFeatureImages passes the bitmap list through the handler so that
 * showFeatureImages applies it on the handler's thread. The handler is shared state: onPause nulls
 * it and onResume recreates it, so a post made while paused is dropped.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 *
 * 機能紹介画面用のアクティビティクラス
 *
 */
public class FeatureDialogActivity extends Activity implements View.OnClickListener {

	//ダイアログ表示領域
	RelativeLayout rootLayout = null;
	LinearLayout contentLayout = null;
	TextView titleView = null;
	TextView messageView = null;
	ImageView actionButton = null;
	
	//インテント経由で取得した各テキスト情報の保持用
	String title = "";
	String message = "";
	int titleColor = 0;
	int messageColor = 0;
	private String buttonUrl = "";
	
	/**
	 * Handler() binds to the looper of the thread that creates the activity; onPause and onResume
	 * replace this instance.
	 */
	Handler handler = new Handler();

	/**
	 * Set just before each error-path dismissWithToast call so that a failure event is sent; a
	 * normal button tap leaves it false, so that dismissal sends no failure event.
	 */
	boolean failed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feature_dialog);
		// Stretches the window to fill the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		rootLayout = (RelativeLayout) findViewById(R.id.feature_dialog_root);
		contentLayout = (LinearLayout) findViewById(R.id.feature_content);
		titleView = (TextView) findViewById(R.id.feature_title);
		messageView = (TextView) findViewById(R.id.feature_message);
		actionButton = (ImageView) findViewById(R.id.feature_action_button);
		actionButton.setOnClickListener(this);
		
		//インテントを取得し、テキスト表示領域を構成する
		Intent intent = null;
		// Keeps the null check below from running after getIntent threw, so dismissWithToast is
		// not called a second time on that path.
		boolean intentError = false;
		try {
			intent = getIntent();
		}
		catch(Exception e) {
			intentError = true;
			failed = true;
			dismissWithToast();
		}
		
		if(!intentError) {
			if(intent == null) {
				failed = true;
				dismissWithToast();
			}
			else {
				//タイトルメッセージ
				title = intent.getStringExtra("feature_dialog_title");
				if(title == null) {
					failed = true;
					dismissWithToast();
				}
				else if(title.length() == 0) {
					failed = true;
					dismissWithToast();
				}
				else {
					//リテラル文字列"\n"(バックスラッシュ + n) を改行に置換する
					if(title.contains("\\n")) {
						title = title.replaceAll("\\\\n","\n");
					}
					//メッセージ
					message = intent.getStringExtra("feature_dialog_message");
					if(message == null) {
						failed = true;
						dismissWithToast();
					}
					else if(message.length() == 0 ) {
						failed = true;
						dismissWithToast();
					}
					else {
						if(message.contains("\\n")) {
							message = message.replaceAll("\\\\n","\n");
						}
						
						//タイトルの文字色をカラーコードでintに変換する
						String titleColorStr = intent.getStringExtra("feature_dialog_title_color");
						try {
							// A missing extra (null) or a bad code such as "#12345" makes
							// parseColor throw, and the colour falls back to black.
							titleColor = Color.parseColor(titleColorStr);
						}
						catch(Exception e) {
							titleColor = Color.parseColor("#000000");
						}
						//メッセージの文字色をカラーコードでintに変換する
						String messageColorStr = intent.getStringExtra("feature_dialog_message_color");
						try {
							messageColor = Color.parseColor(messageColorStr);
						}
						catch(Exception e) {
							messageColor = Color.parseColor("#000000");
						}
						
						//ボタンタップ時に遷移するURL(未指定時はデフォルトページ)
						buttonUrl = intent.getStringExtra("feature_dialog_button_url");
					}
				}
			}
		}
		
		if(handler == null) {
			//メイン(UI)スレッドとのやりとり用ハンドラがnullの場合は表示しない
			failed = true;
			dismissWithToast();
		}
		else {
			if(Utilities.isNetworkConnected(getApplicationContext()) == false) {
				failed = true;
				dismissWithToast();
			}
			else {
				//別スレッドで画像ファイルの取得を始める
				FeatureDialogLoader imgLoader = new FeatureDialogLoader(this,"FeatureDialog");
				imgLoader.start();
			}
		}

	}

	/**
	 * 取得した画像を各表示領域に設定し、機能紹介画面を表示する。
	 * 設定に失敗した場合は機能紹介画面を終了する。
	 */
	void showFeatureImages(RelativeLayout rootView, LinearLayout contentView, TextView headerView,
			ImageView buttonView, ArrayList images) {
		// images must hold at least four Bitmaps in this order: content background, header
		// background, pressed button, normal button. Fewer entries throw
		// IndexOutOfBoundsException, which is caught below and ends the screen. Because
		// downloadBitmaps skips failed URLs, one failed download moves every later image up one
		// slot.
		boolean shown;
		try {
			Resources res = getResources();
			BitmapDrawable contentBg = new BitmapDrawable(res, (Bitmap) images.get(0));
			// setBackground exists only from API 16; older releases use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				contentView.setBackground(contentBg);
			}
			else {
				contentView.setBackgroundDrawable(contentBg);
			}
			BitmapDrawable headerBg = new BitmapDrawable(res, (Bitmap) images.get(1));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				headerView.setBackground(headerBg);
			}
			else {
				headerView.setBackgroundDrawable(headerBg);
			}
			//ボタンの押下時・通常時の画像
			BitmapDrawable pressedImg = new BitmapDrawable(res, (Bitmap) images.get(2));
			BitmapDrawable normalImg = new BitmapDrawable(res, (Bitmap) images.get(3));
			StateListDrawable buttonStates = new StateListDrawable();
			// A negative attribute matches when that state is not set, so the two entries cover
			// both pressed and released.
			buttonStates.addState(new int[]{android.R.attr.state_pressed}, pressedImg);
			buttonStates.addState(new int[]{-android.R.attr.state_pressed}, normalImg);
			buttonView.setImageDrawable(buttonStates);
			titleView.setText(title);
			messageView.setText(message);
			titleView.setTextColor(titleColor);
			messageView.setTextColor(messageColor);
			// Reached only after every step above succeeded, so the screen is made visible fully
			// set up.
			rootView.setVisibility(View.VISIBLE);
			shown = true;
		}
		catch(Exception | OutOfMemoryError e) {
			failed = true;
			dismissWithToast();
			shown = false;
		}
		// The show event is sent only on success, and any failure while sending it is ignored.
		if(shown) {
			try {
				Utilities.sendBirEvent(getApplicationContext(), getResources().getString(R.string.bir_feature_dialog_show));
			}
			catch(Exception e) {}
		}
	}

	/**
	 * UIスレッドで画像を表示するよう依頼する。
	 */
	void postFeatureImages(ArrayList images) {
		try {
			// handler is null between onPause and onResume, so a call in that window posts nothing
			// and shows no images.
			if(handler != null) {
				handler.post(new ShowImagesRunnable(this, images));
			}
		}
		catch(Exception e) {
			failed = true;
			dismissWithToast();
		}
	}

	/**
	 * 失敗時はその旨を通知し、機能紹介画面を終了する。
	 */
	final void dismissWithToast() {
		try {
			// finish is called whether or not failed is set; failed only decides whether the
			// failure event is sent first.
			if(failed) {
				Utilities.sendBirEvent(getApplicationContext(), getResources().getString(R.string.fail_werbsite));
			}
			finish();
		}
		catch(Exception e) {
			return;
		}
		
		return;
	}
	
	/**
	 * 機能紹介ページで表示する画像URLのリストを取得する
	 * @return 画像URLのリスト 取得失敗時は null を返す。
	 */
	final ArrayList loadImageUrls() {
		// Returns null only when the resource lookup fails; otherwise it returns fetchUrlList's
		// list, which may be empty.
		Resources res = null;
		String resUrl = "";
		ArrayList imgList = null;
		try {
			res = getResources();
			resUrl = res.getString(R.string.url_feature_img);
		}
		catch(Exception e) {
			return imgList;
		}
		imgList = fetchUrlList(resUrl);
		return imgList;
	}
	
	/**
	 * 渡されたURL文字列のリストを元にURLを作成し、ネットワーク経由で画像をダウンロードする。
	 * @param urls 画像URL文字列のリスト
	 * @return 作成した画像(Bitmap)のリスト。失敗時は空のリストを返す。
	 */
	ArrayList downloadBitmaps(List urls) {
		
		// Each URL is handled on its own: any failure skips that entry, so the result can be
		// shorter than urls.
		ArrayList images = new ArrayList();
		boolean bExpandImg = false;
		
		try {
			bExpandImg = getResources().getBoolean(R.bool.is_feature_img_expanded);
			// Expansion is forced when this call returns 2013, whatever the resource flag says.
			if(Utilities.getNexus7Year(getApplicationContext()) == 2013) {
				//2013端末は画像を拡大表示する
				bExpandImg = true;
			}
			
			//ダウンロード処理
			for(int i = 0; i < urls.size(); i++) {
				try {
					URL imgUrl = new URL((String) urls.get(i));
					Bitmap img = null;
					InputStream in = null;
					try {
						in = imgUrl.openStream();
						img = BitmapFactory.decodeStream(in);
						// Integer math multiplies before dividing, so a 400x300 image becomes
						// 600x450, and a width of 401 becomes 601.
						if( bExpandImg ) {
							//画像を拡大する
							img = Utilities.scaleBitmap(img, img.getWidth() * 3/2, img.getHeight() * 3/2 );
						}
						images.add(img);
					}
					catch(IOException e) {
						continue;
					}
					catch(Exception e) {
						continue;
					}
					finally {
						if(in != null) {
							// Close errors are ignored so that one bad stream does not stop the
							// remaining downloads.
							try { in.close(); } catch(IOException e) {}
						}
					}
				}
				catch(MalformedURLException e) {
					continue;
				}
			}
		}
		catch(Exception e) {}

		return images;
	}

	/**
	 * 機能紹介用画像ファイルのURL一覧を取得する
	 * @param url URL一覧の取得先
	 * @return 画像ファイルのURLと同等の文字列を格納したリスト
	 */
	private ArrayList fetchUrlList(final String url) {
		ArrayList urlList = null;
	    BasicHttpParams httpParams = new BasicHttpParams();
	    // Both the connection timeout and the socket read timeout are 5000 ms.
	    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
	    HttpConnectionParams.setSoTimeout(httpParams, 5000);
	    
		HttpClient httpClient = new DefaultHttpClient(httpParams);	
		// Created before the request so the caller gets an empty list rather than null when
		// execute fails; the response handler is given this list to fill.
		urlList = new ArrayList();
		HttpGet httpget = new HttpGet(url);

		try {
			ResponseHandler responseHandler = new UrlListResponseHandler(this,urlList);
			httpClient.execute(httpget, responseHandler);
		}
		catch(IOException e) {}
		catch(Exception e) {}
		finally {
			// Runs whether or not execute threw, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}

		return urlList;
	}

	/**
	 * ボタン選択時にコールされるメソッド
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View view) {
		int id = view.getId();
		switch(id) {
		case R.id.feature_action_button:
			try {
				// The tap event is sent first, and any failure while sending it is ignored so
				// navigation still happens.
				Utilities.sendBirEvent(getApplicationContext(),getResources().getString(R.string.return_home));
			}
			catch(Exception e) {}
			try {
				if(buttonUrl == null) { buttonUrl = "";}
				if(buttonUrl.length() > 0){
					Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(buttonUrl));
					// NEW_TASK lets the browser start in its own task while this activity finishes
					// right after.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(i);
						dismissWithToast();
					}
					catch(Exception e) {
						//URL指示先への遷移に失敗した場合はデフォルトページを開く
						openDefaultPage();
						dismissWithToast();
					}
				}
				else {
					openDefaultPage();
					dismissWithToast();
				}
			}
			catch(Exception e) {
				dismissWithToast();
			}
			return;
		default:
			return;
		}
	}


	/**
	 * Opens the site from the url_ahf_site resource; if that fails, shows the connection-failure
	 * toast, but only when resources were obtained.
	 */
	private void openDefaultPage() {
		Resources r = null;
		Intent i = null;
		try {
			r = getResources();
			i = new Intent(Intent.ACTION_VIEW,Uri.parse(r.getString(R.string.url_ahf_site)));
			startActivity(i);
		}
		catch(Exception e) {
			//指定URLへ接続できなかった
			if(r != null) {
				Utilities.showToast(getApplicationContext(),r.getString(R.string.ahf_fail_connection));
			}
		}
		return;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dropping the handler here makes postFeatureImages skip posting while the activity is
		// paused.
		handler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = new Handler();
	}
	
}
