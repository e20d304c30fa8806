/*
 * Shows a dialog-styled screen whose text, colours, button backgrounds and OK target all come from
 * Intent extras, and then reacts to its three buttons. onCreate reads and checks the extras into
 * fields, resolves the button drawables and colours, checks the network and starts an
 * ImageLoadThread. setAllViews later applies those fields plus a list of bitmaps and reveals the
 * layout. Failures set hasError, so reportAndFinish sends an error event tagged with a short
 * reason before finishing. OK opens an app, its store page or a URL; close just finishes; later
 * posts a notification that broadcasts to NotificationReceiver.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * テーマ取得のダイアログ表示Activity
 */
public class PeriodicThemeDialogActivity extends Activity implements View.OnClickListener {
    
    /**
     * View fields are bound in onCreate; the text, colour and drawable fields beside them are
     * filled from the Intent there and read later by setAllViews and onClick.
     */
    ImageView headerImage = null;
    TextView titleView = null;
    String title = "";
    /**
     * Colours stay 0 until readColors runs, which gives every colour field a value before
     * setAllViews can use it.
     */
    int titleColor = 0;
    ImageView messageImage = null;
    TextView messageView = null;
    String message = "";
    int messageColor = 0;
    Drawable okDrawable = null;
    Drawable closeDrawable = null;
    Drawable laterDrawable = null;
    Button okButton = null;
    Button closeButton = null;
    Button laterButton = null;
    
    String okText = "";
    String closeText = "";
    String laterText = "";
    int okTextColor = 0;
    int closeTextColor = 0;
    int laterTextColor = 0;
    
    /**
     * Holds either a plain URL opened with ACTION_VIEW, or "isMarket:" followed by a package name;
     * the later button rewrites it to "market" after moving the package into its own extra.
     */
    private String okUrl = "";
    
    /**
     * Set to null in onPause and recreated in onResume; onCreate treats a null handler the same as
     * having no network.
     */
    Handler handler = new Handler();
    /**
     * Only when this is true does reportAndFinish send an error event; with it false,
     * reportAndFinish just finishes.
     */
    boolean hasError = false;
    
    //取得した画像と文言をビューに反映して表示する
    void setAllViews(ArrayList<Bitmap> bitmaps) {
        // Index 0 of the list is the header image and index 1 the message image. A list with fewer
        // than two entries throws, and ends up on the "setAllViews" failure path.
        boolean success;
        
        try {
            Resources res = getResources();
            setViewBackground(headerImage, new BitmapDrawable(res, bitmaps.get(0)));
            setButtonDrawable(okButton, okDrawable);
            setButtonDrawable(closeButton, closeDrawable);
            setButtonDrawable(laterButton, laterDrawable);
            titleView.setText(title);
            messageView.setText(message);
            okButton.setText(okText);
            closeButton.setText(closeText);
            laterButton.setText(laterText);
            titleView.setTextColor(titleColor);
            messageView.setTextColor(messageColor);
            okButton.setTextColor(okTextColor);
            closeButton.setTextColor(closeTextColor);
            laterButton.setTextColor(laterTextColor);
            setViewBackground(messageImage, new BitmapDrawable(res, bitmaps.get(1)));
            ((RelativeLayout)findViewById(R.id.periodic_dialog_layout)).setVisibility(View.VISIBLE);
            success = true;
        } catch (Exception e) {
            hasError = true;
            reportAndFinish("setAllViews");
            success = false;
        } catch (OutOfMemoryError e) {
            hasError = true;
            reportAndFinish("setAllViewsOOM");
            success = false;
        }
        
        // The show event is sent only after every view was filled and the layout made visible.
        if(success){
            Utilities.sendBirEvent(this, getResources().getString(R.string.bir_homee_periodicdialog_show));
        }
    }
    
    /**
     * Maps a small code to one of four button backgrounds: 0 light green, 1 pink, 2 green, 3
     * orange. Any other non-negative code, such as 7, falls back to light green. A negative code,
     * or any error while loading, yields null.
     */
    private Drawable getButtonDrawable(int resId) {
        if (resId < 0) {
            return null;
        }

        Resources res = getResources();
        Drawable d = null;

        try {
            switch (resId) {
            case 0:
                d = res.getDrawable(R.drawable.bt_lightgreen_128);
                break;

            case 1:
                d = res.getDrawable(R.drawable.bt_pink_128);
                break;

            case 2:
                d = res.getDrawable(R.drawable.bt_green_128);
                break;

            case 3:
                d = res.getDrawable(R.drawable.bt_orange_128);
                break;

            default:
                d = res.getDrawable(R.drawable.bt_lightgreen_128);
                break;
            }

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        return d;
    }
    
    /**
     * Target 0 sets the OK drawable, 1 the close drawable and 2 the later drawable; any other
     * target is ignored. A negative code returns early, so that field stays null and onCreate's
     * null check fails.
     */
    private void assignButtonDrawable(int target, int resId) {
        if (resId < 0) {
            return;
        }

        if (target == 0) {
            okDrawable = getButtonDrawable(resId);
        } else if (target == 1) {
            closeDrawable = getButtonDrawable(resId);
        } else if (target == 2) {
            laterDrawable = getButtonDrawable(resId);
        }
    }
    
    /**
     * Returns false only for a null Intent. Each colour string goes through Color.parseColor; when
     * that throws, as for an absent or malformed value, a fallback is used: white for the OK text
     * and black for the rest. For example "#FF0000" gives red.
     */
    private boolean readColors(Intent data) {
        
        if (data == null) {
            return false;
        }
        
        String str = data.getStringExtra("periodic_dialog_title_color");
        try {
            titleColor = Color.parseColor(str);
        } catch (Exception e) {
            titleColor = Color.BLACK;
        }
        
        str = data.getStringExtra("periodic_dialog_message_color");
        try {
            messageColor = Color.parseColor(str);
        } catch (Exception e) {
            messageColor = Color.BLACK;
        }
        
        str = data.getStringExtra("periodic_dialog_ok_button_text_color");
        try {
            okTextColor = Color.parseColor(str);
        } catch (Exception e) {
            okTextColor = Color.WHITE;
        }
        
        str = data.getStringExtra("periodic_dialog_close_button_text_color");
        try {
            closeTextColor = Color.parseColor(str);
        } catch (Exception e) {
            closeTextColor = Color.BLACK;
        }
        
        str = data.getStringExtra("periodic_dialog_later_button_text_color");
        try {
            laterTextColor = Color.parseColor(str);
        } catch (Exception e) {
            laterTextColor = Color.BLACK;
        }
        
        return true;
    }
    
    /**
     * setBackground exists only from API 16, so older devices use the deprecated
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    private static void setViewBackground(ImageView view, Drawable d) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // Jelly Bean
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }
    
    /**
     * The vertical padding is applied after the background because setting a background can change
     * a view's padding. Horizontal padding is forced to 0.
     */
    private void setButtonDrawable(Button btn, Drawable d) {

        int btnPaddingV = getResources().getDimensionPixelSize(
                R.dimen.dialog_button_padding_v_pre3_0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // Jelly Bean
            btn.setBackgroundDrawable(d);
        } else {
            btn.setBackground(d);
        }

        btn.setPadding(0, btnPaddingV, 0, btnPaddingV);
    }

	ArrayList<Bitmap> decodeBitmaps(List<String> urlList) {

		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

		try {
			// When this flag is true, every image is enlarged by half; it comes from a resource
			// flag, or is forced on when Utilities.getNexus7Year returns 2013.
			boolean doubleBitmapFlag = getResources().getBoolean(
					R.bool.icon_limited_large_display);
			
			int nexus7Year = Utilities.getNexus7Year(getApplicationContext());
			if(nexus7Year == 2013){
				doubleBitmapFlag = true;
			}
			

			for (int index = 0; index < urlList.size(); index++) {

				URL url = null;

				try {
					// A malformed URL is skipped, so the result can be shorter than urlList and
					// its indexes no longer line up with the input.
					url = new URL(urlList.get(index));
				} catch (MalformedURLException e) {
					continue;
				}

				InputStream is = null;
				try {
					is = url.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);

					if (doubleBitmapFlag) {
						// Integer math: a 200x101 image becomes 300x151, because 101*3/2 truncates
						// to 151.
						bitmaps.add(Utilities.scaleBitmap(bitmap,
								bitmap.getWidth() * 3 / 2,
								bitmap.getHeight() * 3 / 2));
					} else {
						bitmaps.add(bitmap);
					}

				} catch (IOException e) {
				} catch (Exception e) {
				} finally {
					// The stream is closed in finally, so it is released whether decoding
					// succeeded or threw.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}

		} catch (Exception e) {
		}

		return bitmaps;
	}
    
    //YMobile画像取得
    final ArrayList<Bitmap> fetchBitmaps() {
		// Returns null only when the URL resource cannot be read; otherwise it returns whatever
		// downloadBitmaps collected, which may be an empty list.
		String resStrUrl;

		ArrayList<Bitmap> bitmaps = null;
		
		try {
			resStrUrl = getResources().getString(
					R.string.periodic_dialog_image_url);
            
		} catch(Exception e) {
			return bitmaps;
		}
		
		bitmaps = downloadBitmaps(resStrUrl);
		
		return bitmaps;
	}

    private ArrayList<Bitmap> downloadBitmaps(String strUrl) {
        
    	// Connect and socket read each time out after 5000 ms, which bounds how long a stalled
    	// server can block the calling thread.
    	int timeoutMs = 5000;
    	HttpParams httpParams = new BasicHttpParams();
    	HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
    	HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
    	
    	HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		ArrayList<Bitmap> responseBitmaps = new ArrayList<Bitmap>();
		
		HttpGet httpGet = new HttpGet(strUrl);
		
        try{
        	// BitmapResponseHandler is given responseBitmaps to fill; errors are swallowed, so the
        	// caller gets whatever was added before a failure, possibly nothing.
        	httpClient.execute(httpGet, new BitmapResponseHandler(this, responseBitmaps));
        } catch (IOException e1){
            
        } catch (Exception e2){
        	
        } finally {
        	// Shutting down the connection manager in finally releases the client's connections on
        	// every path.
        	httpClient.getConnectionManager().shutdown();
        }
    	
        return responseBitmaps;
    }
    
    /**
     * Marks the run as failed so that the reason in str is reported. An empty str still sets the
     * flag, but only finishes.
     */
    final void fail(String str){
        hasError = true;
        
        reportAndFinish(str);
    }
    
    /**
     * Sends an error event only when hasError is set and str is non-empty; the path gains a "jp/"
     * segment for the Japan locale. For example, fail("offline") elsewhere sends
     * ".../periodic_dialog/error/offline" plus a fixed suffix. finish runs in both cases, and any
     * exception is swallowed.
     */
    final void reportAndFinish(String str){

    	try{
        if(hasError){
            if(!Utilities.isEmpty(str)){
                
                if(Locale.getDefault().equals(Locale.JAPAN)) {
                    if(!Utilities.isEmpty(str)){
                        Utilities.sendBirEvent(this
                        		,getString(R.string.periodic_dialog_bir_host) + "/smartphone/app/android/homee/periodic_dialog/error/jp/" 
                        		+ str + "/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--");
                    }
                } else {
                    if(!Utilities.isEmpty(str)){
                        Utilities.sendBirEvent(this
                        		,getString(R.string.periodic_dialog_bir_host) + "/smartphone/app/android/homee/periodic_dialog/error/" 
                        		+ str + "/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--");
                    }
                }

            }
        }
        
        finish();
    	}
    	catch (Exception e) {
		}
    }
    
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        
        //ActionBarを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウトを設定
        setContentView(R.layout.periodic_dialog_main);
        
        // The dialog layout stays out of sight until setAllViews sets it visible, so an early
        // failure finishes without ever showing it.
        headerImage = (ImageView)findViewById(R.id.imageView1);
        titleView = (TextView)findViewById(R.id.titleView);
        messageImage = (ImageView)findViewById(R.id.imageView2);
        messageView = (TextView)findViewById(R.id.messageView);
        
        okButton = (Button)findViewById(R.id.ok_button);
        closeButton = (Button)findViewById(R.id.close_button);
        laterButton = (Button)findViewById(R.id.later_button);
        
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        
        Intent intent = getIntent();
        if(intent == null){
            fail("setData");
            return;
        }
        
        boolean dataReady = false;
        
        //本文などのデータを解釈
        if(intent == null){
            dataReady = false;
        } else {
            // The keys must match those the sender puts into the Intent exactly, spelling
            // included.
            title = intent.getStringExtra("periodic_dialog_title");
            message = intent.getStringExtra("periodic_dialog_messgae");
            okText = intent.getStringExtra("periodic_dialog_ok_button_text");
            closeText = intent.getStringExtra("periodic_dialog_close_button_text");
            laterText = intent.getStringExtra("periodic_dialog_later_button_text");
            okUrl = intent.getStringExtra("periodic_dialog_ok_button_url");
            
            // All six strings are required and must be non-empty; any gap fails with the
            // "getStringData" tag.
            if(title == null 
                    || message == null 
                    || okText == null 
                    || closeText == null 
                    || laterText == null 
                    || okUrl == null
                    || title.length() == 0 
                    || message.length() == 0
                    || okText.length() == 0
                    || closeText.length() == 0
                    || laterText.length() == 0
                    || okUrl.length() == 0){
                dataReady = false;
            } else {
                dataReady = true;

                //改行対応
                if(title.contains("\\n")){
                	// Turns the two-character sequence backslash n into a real line break; for
                	// example the extra "A\nB" becomes "A" and "B" on two lines.
                	title = title.replaceAll("\\\\n", "\n");
                }
                if(message.contains("\\n")){
                	message = message.replaceAll("\\\\n", "\n");
                }
            }
        }
        
        if(!dataReady){
            fail("getStringData");
            return;
        }
        
        //ボタン画像を取得・設定
        boolean resReady = false;
        
        if(intent == null){
            resReady = false;
        } else {
            // When an extra is absent, OK defaults to code 1 (pink) and close and later to code 0
            // (light green).
            int okResId = intent.getIntExtra("periodic_dialog_ok_button_bg", 1);
            int closeResId = intent.getIntExtra("periodic_dialog_close_button_bg", 0);
            int laterResId = intent.getIntExtra("periodic_dialog_later_button_bg", 0);
            
            assignButtonDrawable(0, okResId);
            assignButtonDrawable(1, closeResId);
            assignButtonDrawable(2, laterResId);
            
            // Any negative code or load failure leaves a drawable null, which stops setup here.
            if(okDrawable == null || closeDrawable == null || laterDrawable == null){
                resReady = false;
            } else {
                resReady = true;
            }
        }

        if(!resReady){
            fail("getStringData");
            return;
        }
        
        //色を取得
        if(!readColors(intent)){
            fail("getStringData");
            return;
        }
        
        //Networkの状態を確認
        if(handler == null
        		|| !Utilities.isNetworkConnected(getApplicationContext())
            ){
            // During onCreate the handler is still the one created with the field, so this branch
            // is normally taken only when Utilities.isNetworkConnected reports no connection.
            fail("offline");
            return;
        }
        
        // The thread is given this activity; the views are shown only once setAllViews runs.
        new ImageLoadThread(this, "getImageDataThread").start();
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
        
        // The handler is dropped while paused and rebuilt in onResume, so code that checks it sees
        // null while the activity is not in the foreground.
        if(handler != null){
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        if(handler == null){
            handler = new Handler();
        }
    }
    
    @Override
    public void onClick(View view) {
        
        // The OK, close and later handlers each send their own click event first and end by
        // finishing the activity.
        int viewId = view.getId();
        
        if(viewId == R.id.ok_button) { //ボタン0
            Utilities.sendBirEvent(this, getResources().getString(R.string.bir_homee_periodicdialog_ok));
            
            // An empty okUrl calls fail with an empty tag, so no error event is sent and the
            // activity just finishes.
            if(Utilities.isEmpty(okUrl)){
                fail("");
            } else {
                
                if(okUrl.contains("isMarket:")){
                    
                    // Removes the prefix to get the package name: "isMarket:com.example.app" gives
                    // "com.example.app".
                    String packageName = okUrl.replaceAll("isMarket:", "");
                    
                    // An app that has a shortcut is launched directly; otherwise its store page is
                    // opened with the referrer "homee_periodic".
                    if(Utilities.hasShortcutForPackage(getApplicationContext(), packageName)){
                        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                        
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Utilities.showToast(getApplicationContext(), getResources().getString(R.string.application_not_found));
                        }
                        
                    } else {
                        //インストールされていなければマーケットへ飛ばす
                        Utilities.openStorePageWithReferrer(getApplicationContext(), packageName, "homee_periodic");
                        
                    }
                } else {
                    //URLを暗黙的Intentで開く
                    try {
                        // Any URL is handed to the system as an ACTION_VIEW Intent; if no activity
                        // can take it, the exception leads to an "okClick" error report.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(okUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        
                        startActivity(intent);
                        
                        reportAndFinish("");

                    } catch (Exception e) {
                        hasError = true;
                        reportAndFinish("okClick");
                    }
                }
                
            }
            
            reportAndFinish("");
        } else if(viewId == R.id.close_button) { //ボタン1
            Utilities.sendBirEvent(this, getResources().getString(R.string.bir_homee_periodicdialog_close));
            
            reportAndFinish("");
        } else if(viewId == R.id.later_button) { //ボタン2
            Utilities.sendBirEvent(this, getResources().getString(R.string.bir_homee_periodicdialog_later));
            
            try{
                //通知の準備
                Intent notifyReceiver = new Intent(PeriodicThemeDialogActivity.this, NotificationReceiver.class);
                // Here the package is taken as the second ":"-separated part:
                // "isMarket:com.example.app" gives "com.example.app". okUrl is then set to
                // "market" so the receiver gets the package in a separate extra.
                notifyReceiver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                
                if(okUrl.contains("isMarket:")){
                	String[] urlArray = okUrl.split(":");
                	String pkgName = urlArray[1];
                	
                	notifyReceiver.putExtra("homee_notification_pkg", pkgName);
                	okUrl = "market";
                }
                
                notifyReceiver.putExtra("homee_notification_url", okUrl);
                // Request code 100 with FLAG_CANCEL_CURRENT cancels a pending broadcast left by an
                // earlier "later" tap and replaces it with one carrying the current extras.
                PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, notifyReceiver, PendingIntent.FLAG_CANCEL_CURRENT);
                
                NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                //Build.VERSION_CODES.JELLY_BEAN == 16
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ //Jelly Bean (API 16)
                    
                    Notification.Builder builder = new Notification.Builder(PeriodicThemeDialogActivity.this);

                    builder.setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.status_icon)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(Html.fromHtml(title.replace(System.getProperty("line.separator"), "<br />")))
                    .setContentText(message);
                    
                    Notification notification = builder.build();
                    // Fixed id 0: a new reminder replaces an earlier one still shown.
                    notificationManager.notify(0, notification);
                    
                } else {

                    Notification.Builder builder = new Notification.Builder(PeriodicThemeDialogActivity.this);

                    builder.setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.status_icon)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(Html.fromHtml(title.replace(System.getProperty("line.separator"), "<br />")))
                    .setContentText(message);
                    
                    Notification notification = builder.getNotification();
                    notificationManager.notify(0, notification);

                }
            } catch (Exception e) {
                //なにもしない
            }
            
            // Any exception while building the notification is ignored, so the dialog still
            // closes.
            reportAndFinish("");
        }
    }
}
