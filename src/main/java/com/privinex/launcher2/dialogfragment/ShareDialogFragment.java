/*
 * Shows a share dialog with one row for each known sharing app that is installed. Tapping a row
 * sends share text, built from a string resource plus a package or theme name, to that app.
 * onCreateDialog hides each row whose package is not in the installed-apps list and counts the
 * rest; if none remain, it goes straight to the system chooser. Text targets get an ACTION_SEND or
 * ACTION_VIEW intent, while the two screenshot targets also get a JPEG of the launcher's root view
 * written to external storage. Call setupDialog before showing to choose whether non-default
 * themes are linked by this app's package name instead of the theme name.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 共有ダイアログクラス
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener
{
    /** プレインテキストリンクかパッケージ名リンクか */
    private boolean usePackageName = false;
    
    /**
     * Path of the last screenshot file opened for writing. It stays empty until shareScreenshot
     * gets that far, and an empty value makes the screenshot share text-only.
     */
    private String screenshotPath = "";
    
    /**
     * パッケージ名リンクを使うかどうかをセットする
     *
     * @param usePackageName
     * @return void
     */
    public void setupDialog( boolean usePackageName)
    {
        this.usePackageName = usePackageName;
    }

    /*
     * (非 Javadoc)
     * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        
        Resources res = getResources();
        
        // The dialog is built on the activity of the fragment tagged share_dialog. This fragment
        // must be added under that tag, or the lookup returns null and this line throws.
        Dialog dialog = new Dialog(getFragmentManager().findFragmentByTag("share_dialog").getActivity());
        
        // タイトルバー削除
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        // フルスクリーン
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // レイアウトのセット
        dialog.setContentView(R.layout.dialog_share_view);
        // 背景を透明に
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        //インストールされているアプリ取得
        List<String> installedList = Utilities.getInstalledLocalizedApps(getActivity().getApplicationContext());
        
        /**
         * Facebook設定
         * 起動できたら1
         */
        int launchableCount = 0;
        // Each of the six app blocks follows one pattern. It makes this fragment the row's click
        // handler, then either shows the installed app's icon and counts it, or hides both the row
        // and its separate icon view.
        final RelativeLayout fbRelative = (RelativeLayout)dialog.findViewById(R.id.Share_FaceBook_Relative);
        final ImageView fbIconImage = (ImageView)dialog.findViewById(R.id.Share_Facebook_Icon);
        fbRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_facebook))) {
            //起動できる
            ((ImageView)dialog.findViewById(R.id.Share_Facebook_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_facebook)));
            launchableCount++;
        } else {
            fbRelative.setVisibility(View.GONE);
            fbIconImage.setVisibility(View.GONE);
        }
        
        /**
         * デフォルトアプリ起動
         */
        final RelativeLayout twitterRelative = (RelativeLayout)dialog.findViewById(R.id.Share_DefaultApp_Relative);
        final ImageView twitterIconImage = (ImageView)dialog.findViewById(R.id.Share_Default_Icon);
        twitterRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_twitter))) {
            //Twitter起動
            ((ImageView)dialog.findViewById(R.id.Share_Default_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_twitter)));
            launchableCount++;
        } else {
            twitterRelative.setVisibility(View.GONE);
            twitterIconImage.setVisibility(View.GONE);
        }
        
        /**
         * Line設定
         */
        final RelativeLayout lineRelative = (RelativeLayout)dialog.findViewById(R.id.Share_Line_Relative);
        final ImageView lineIconImage = (ImageView)dialog.findViewById(R.id.Share_Line_Icon);
        lineRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_line))) {
            //Lineアイコン設定
            ((ImageView)dialog.findViewById(R.id.Share_Line_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_line)));
            launchableCount++;
        } else {
            lineRelative.setVisibility(View.GONE);
            lineIconImage.setVisibility(View.GONE);
        }
        
        /**
         * Hangout設定
         * 起動できたら1
         */
        final RelativeLayout googlePlusRelative = (RelativeLayout) dialog.findViewById(R.id.Share_GooglePlus_Relative);
        final ImageView googlePlusIconImage = (ImageView) dialog.findViewById(R.id.Share_GooglePlus_Icon);
        googlePlusRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_hangout))) {
            // This row alone is set visible explicitly when its app is installed; the other rows
            // keep the visibility the layout gives them.
            googlePlusRelative.setVisibility(View.VISIBLE);
            googlePlusIconImage.setVisibility(View.VISIBLE);
            //Hangout起動
            ((ImageView)dialog.findViewById(R.id.Share_GooglePlus_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_hangout)));
            launchableCount++;
        } else {
            googlePlusRelative.setVisibility(View.GONE);
            googlePlusIconImage.setVisibility(View.GONE);
        }

        /**
         * Vine設定
         * 起動できたら1
         */
        final RelativeLayout vineRelative = (RelativeLayout)dialog.findViewById(R.id.Share_Vine_Relative);
        final ImageView vineIconImage = (ImageView)dialog.findViewById(R.id.Share_Vine_Icon);
        vineRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_vine))) {
            //設定
            ((ImageView)dialog.findViewById(R.id.Share_Vine_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_vine)));
            launchableCount++;
        } else {
            vineRelative.setVisibility(View.GONE);
            vineIconImage.setVisibility(View.GONE);
        }
        
        /**
         * One More Time設定
         * 起動できたら1
         */
        final RelativeLayout omtRelative = (RelativeLayout) dialog.findViewById(R.id.Share_OMT_Relative);
        final ImageView omtIconImage = (ImageView) dialog.findViewById(R.id.Share_OMT_Icon);
        omtRelative.setOnClickListener(this);
        if (installedList.contains(res.getString(R.string.package_name_omt))) {
            //OMT起動
            ((ImageView)dialog.findViewById(R.id.Share_OMT_Image)).setImageDrawable(getAppIcon(res.getString(R.string.package_name_omt)));
            launchableCount++;
        } else {
            omtRelative.setVisibility(View.GONE);
            omtIconImage.setVisibility(View.GONE);
        }
        
        /**
         * その他ボタン
         */
        final RelativeLayout otherShareRelative = (RelativeLayout)dialog.findViewById(R.id.Share_Other_Relative);
        // The other-apps row is not checked against the installed list and is not hidden here.
        otherShareRelative.setOnClickListener(this);
        
        // どれも起動できなかったらいきなりシェアアプリ選択ダイアログ表示
        if (launchableCount == 0) {
            dismiss();
            shareWithChooser();
        }
        
        return dialog;
    }
    
    private Drawable getAppIcon(String packageName)
    {
        // Returns null when the package is not found, and passing null to setImageDrawable leaves
        // the ImageView empty.
        PackageManager pkgManager = getActivity().getPackageManager();
        Drawable appIcon = null;
        try {
            appIcon = pkgManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appIcon;
    }

    @Override
    public void onClick(View view)
    {
        String packageName = "";
        String activityName = "";
        int id = view.getId();
        
        Resources res = getResources();
        
        if( R.id.Share_FaceBook_Relative == id ) {
            packageName = res.getString(R.string.package_name_facebook);
            activityName = res.getString(R.string.class_name_facebook);
            
            // Sends plain text to the exact activity named by the package and class resource
            // strings. A missing activity shows the error toast, and any other failure is dropped.
            Intent intent = new Intent(Intent.ACTION_SEND,null);
            
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            intent.setType("text/plain");
            
            intent.putExtra(Intent.EXTRA_TEXT, this.getShareText());
            
            intent.setClassName(packageName, activityName);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(), this.getResources().getString(R.string.share_error_message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            
        } else if( R.id.Share_DefaultApp_Relative == id ){
            // Twitter起動
            shareToDefaultApp();
            
        } else if( R.id.Share_Line_Relative == id ) {
            // Line
            Intent intent = new Intent();
            // Uses a view intent whose custom-scheme URI carries the URI-encoded share text in its
            // path, so spaces and symbols survive. For example, text "a b" ends the URI with
            // msg/text/a%20b.
            intent.setAction(Intent.ACTION_VIEW);
            
            intent.setData(Uri.parse("line://msg/text/" + Uri.encode(this.getShareText())));
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(), this.getResources().getString(R.string.share_error_message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            
            
        } else if( R.id.Share_GooglePlus_Relative == id ) {
            // Hangout
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, this.getShareText());
            // setPackage limits resolution to the package from R.string.package_name_hangout. If
            // that package cannot handle the intent, it fails with ActivityNotFoundException and
            // shows the toast instead of opening a chooser.
            intent.setPackage(res.getString(R.string.package_name_hangout));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try{
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity().getApplicationContext(), this.getResources().getString(R.string.share_error_message), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
            
            
        } else if( R.id.Share_Vine_Relative == id ) {

            packageName = res.getString(R.string.package_name_vine);
            activityName = res.getString(R.string.class_name_vine);
            // The screenshot branches share an image plus text, not text alone.
            shareScreenshot(packageName);
            
        } else if( R.id.Share_OMT_Relative == id ) {
            
            packageName = res.getString(R.string.package_name_omt);
            activityName = res.getString(R.string.class_name_omt);
            shareScreenshot(packageName);
            
        } else if( R.id.Share_Other_Relative == id ) {
            
            // Opens the system chooser with the same share text.
            this.shareWithChooser();
            
        }
        
        
    }
    
    /**
     * 共有テキストを取得
     *
     * @param void
     * @return String
     */
    private String getShareText() {
        // Example: for a theme name T other than the default name, the result is the share_text
        // resource followed by T and the referrer suffix. When usePackageName is true, this app's
        // package name and the suffix are used instead of T. The default theme gets the package
        // name with no suffix.
        String text = this.getResources().getString(R.string.share_text);
        
        // テーマ名を取得
        String themeName = Utilities.getThemeName(getActivity().getApplicationContext());
        
        // デフォルトテーマかどうかを判定
        if (themeName.equals("CF.Launcher.Default theme")) {
            // デフォルトテーマ：本体のPackage名をつける
            text += getActivity().getPackageName();
        } else {
            if (this.usePackageName) {
                // 本体のパッケージ名をつける
                text += getActivity().getPackageName() + "&referrer=homee_share";
            } else {
                // テーマ名をつける
                text += themeName + "&referrer=homee_share";
            }
            
        }
        
        return text;
    }
    
    /**
     * アプリ選択して共有
     *
     * @param void
     * @return void
     */
    private void shareWithChooser() {
        // Wraps a plain-text send in Intent.createChooser so the user picks the target; any
        // failure to start it is ignored.
        Intent intent = new Intent(Intent.ACTION_SEND,null);
        
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        intent.setType("text/plain");
        
        intent.putExtra(Intent.EXTRA_TEXT, this.getShareText());
        
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(Intent.createChooser(intent,getText(R.string.share)));
        } catch (Exception e) {
        }
    }
    
    /**
     * デフォルトアプリ起動
     *
     * @param void
     * @return void
     */
    private void shareToDefaultApp() {
    	// Returns quietly when the fragment is detached, since the activity is then null.
    	if (null == getActivity()) {
        	return;
        }
        Context context = getActivity().getApplicationContext();
        if (null == context) {
        	return;
        }
        
        Resources res = getResources();
    	String targetAppPackageName = res.getString(R.string.package_name_twitter);
		
		PackageManager pm = getActivity().getPackageManager();
        if (null == pm) {
        	Utilities.showToast(context, res.getString(R.string.getDefaultAppFailed));
        	return;
        }
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		// インテントにマッチするアクティビティリストを取得
		List<ResolveInfo> infoList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
		
		// アクティビティ名特定
		String targetActivityName = null;
		// Takes the first activity of the target package that accepts a plain-text send. Its class
		// name is needed because the intent below names an exact component.
		for (ResolveInfo resolveInfo : infoList) {
			ActivityInfo actInfo = resolveInfo.activityInfo;
			if (actInfo.packageName.equals(targetAppPackageName)) {
				targetActivityName = actInfo.name;
				break;
			}
		}
		
		// The target package is missing or has no matching activity, so a toast is shown instead
		// of sending.
		if (null == targetActivityName) {
			Utilities.showToast(context, res.getString(R.string.getDefaultAppFailed));
			return;
		}
		
		// 共有処理
		Intent sendIntent = shareIntent;
		// Reuses the intent object from the query, now with an explicit component and the share
		// text.
		sendIntent.setComponent(new ComponentName(
				targetAppPackageName, targetActivityName))
			.putExtra(Intent.EXTRA_TEXT, this.getShareText());
		try {
			startActivity(sendIntent);
		} catch (Exception e) {
			Utilities.showToast(context, res.getString(R.string.share_error_message));
		}
    	
    }
    
    /**
     * スクリーンショット取得、共有
     *
     * @param appName 共有先のパッケージ名
     * @return void
     */
    private void shareScreenshot(String appName) {
        
        // Captures only when the Launcher instance and its Workspace both exist; otherwise
        // screenshotPath keeps whatever value it already had.
        Launcher launcher = Launcher.instance;
        if (null != launcher) {
            Workspace ws = launcher.getWorkspace();
            if (null != ws) {
                // キャプチャ
                try {
                    // ルートのViewをキャプチャ
                    View v1 = ws.getRootView();
                
                    // Turning the drawing cache off and then on drops any stale cache, so
                    // getDrawingCache renders the view again.
                    v1.setDrawingCacheEnabled(false);
                    v1.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
                    
                    // SDカードのディレクトリ
                    File sdcard = Environment.getExternalStorageDirectory();
                    
                    // ファイル名
                    final String fname = "HomeeScreen.jpg";
                    
                    // オブジェクト生成、ファイル開く
                    FileOutputStream fout = new FileOutputStream(new File(sdcard, fname));
                    
                    // ファイル名退避
                    this.screenshotPath = sdcard + File.separator + fname;
                    
                    // Writes a JPEG at quality 90. The path is stored before this step, so if
                    // compressing or closing throws, the exception is swallowed and the share
                    // still uses that path.
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, fout);

                    // ファイルクローズ
                    fout.close();
                } catch ( Exception e ) {
                }
                
            }
        }
        
        Intent intent = new Intent(Intent.ACTION_SEND,null);
        
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
        // MIMEタイプ設定
        try {
            
            intent.setType("image/jpeg");
            
            File image = new File(screenshotPath);
            // An empty path means no file was opened, so the type falls back to plain text and no
            // stream is attached.
            if (screenshotPath.length() == 0) {
                intent.setType("text/plain");
            } else {
                Uri uri = Uri.fromFile(image);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            
        } catch (NullPointerException e) {
            intent.setType("text/plain");
        }
        
        // 文字列
        intent.putExtra(Intent.EXTRA_TEXT, this.getShareText() + "\n\n#Homee");
        
        // Restricts delivery to the given package. If that package cannot take the intent,
        // ActivityNotFoundException leads to the error toast.
        intent.setPackage(appName);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.showToast(getActivity().getApplicationContext(), this.getResources().getString(R.string.share_error_message));
        } catch (Exception e) {
        }
        
    }
    
}
