/*
 * Lets the user customize the lock screen: choose or remove a background image, and switch
 * camera-key, volume-key and push-dialog options. onResume reads the three preferences into fields
 * and shows them, checkbox changes only update their labels, and onPause writes the checkbox state
 * on a background thread. A picked image larger than the screen in both dimensions is sent to a
 * crop activity sized to the screen; otherwise it is decoded directly, thumbnailed and saved on a
 * separate thread. The current background is read from a PNG in the app's files directory, falling
 * back to a bitmap stored in a database.
 */
package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * ロック画面のカスタマイズ設定をおこなうクラス
 * ロック画面の背景変更(設定・削除)、カメラキー・ボリュームキーを許可するかどうかの設定をおこなう。
 */
public class DisplaySettingActivity extends Activity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  /**
   * Request codes that onActivityResult uses to tell the gallery result from the crop result.
   */
  private static final int REQUEST_GALLERY = 0;
  /**
   * Intent action used to launch an external crop activity.
   */
  private static final String REQUEST_CROP_APP = "com.android.camera.action.CROP";
  private static final int REQUEST_CROP_PICK = 1;
  private TextView mCameraEnableCurrentView;
  private boolean isCameraEnabled;
  private TextView mVolumeEnableCurrentView;
  private boolean isVolumeEnabled;
  CheckBox mCameraEnableCheckBox;
  CheckBox mVolumeEnableCheckBox;
  /**
   * Created in onResume and set to null in onPause, so it exists only while the activity is in the
   * foreground.
   */
  Handler mHandler;
  private boolean isDialogEnabled;
  private TextView mPushEnableCurrentView;
  CheckBox mPushEnableCheckBox;
  /**
   * Points to wallpaper_lockscreen.png in the files directory, the same file getWallpaperStorage
   * reads.
   */
  File mWallpaperFile;
  ImageView mCurrentBackground;
  LinearLayout mCustomWallpaperButtonLayout;
  /**
   * Static, so the last measured screen size is shared by every instance; set when a gallery
   * result arrives and used by startCrop.
   */
  private static int mX = 0;
  private static int mY = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // CrashReport
    Utilities.sendCrashReport(this);
    setupViews();
    // Built in onCreate, before any save can run, since saveToStorageImage writes to this file.
    final String LOCK_STORAGE = getFilesDir() + File.separator + "wallpaper_lockscreen.png";
    mWallpaperFile = new File(LOCK_STORAGE);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving starts on pause, so leaving the screen any way stores the current checkbox state.
    destoryHandler();
    savePreferenceValues();
  }

  private void initPref() {
    Context context = getApplicationContext();
    isCameraEnabled = LauncherPreferences.isCameraLockEnabled(context);
    isVolumeEnabled = LauncherPreferences.isVolumeLockEnabled(context);
    isDialogEnabled = LauncherPreferences.isLockDialogEnabled(context);

  }

  /**
   * Returns null when neither the file nor the database entry yields a bitmap; every exception is
   * swallowed and also gives null.
   */
  private Bitmap getWallpaperStorage() {
    Bitmap bitmap = null;
    try {

      File directory = new File(String.valueOf(getFilesDir()));
      File file = null;
      if (directory.exists()) {
        file = new File(directory.getAbsolutePath() + "/wallpaper_lockscreen.png");
      }
      // The PNG file takes priority; the database entry is read only when the file is missing.
      if (file != null && file.exists()) {
        bitmap = BitmapFactory.decodeFile(file.getPath());
      } else {

        BitmapDbHelper dbHelper = new BitmapDbHelper(getApplicationContext());
        bitmap = dbHelper.loadBitmap("privinex_lock_background");
        dbHelper.close();
      }
    } catch (Exception e) {
      // Exceptionで処理できないことは無視
    }
    return bitmap;
  }

  private void initViews() {
    Resources res = getResources();
    Bitmap wallpaper = getWallpaperStorage();
    // With no background there is nothing to remove, so the remove-button layout is hidden.
    if (wallpaper == null) {
      mCustomWallpaperButtonLayout.setVisibility(View.GONE);
    } else {
      Bitmap wallpaperBackground = LockUtil.createThumbnail(wallpaper);
      mCurrentBackground.setImageBitmap(wallpaperBackground);
      mCustomWallpaperButtonLayout.setVisibility(View.VISIBLE);
    }
    mCameraEnableCurrentView.setText(isCameraEnabled ? res.getString(R.string.btn_using)
        : res.getString(R.string.btn_not_using));
    // setChecked fires onCheckedChanged, which sets the same label again from the checkbox.
    mCameraEnableCheckBox.setChecked(isCameraEnabled);
    mVolumeEnableCurrentView.setText(isVolumeEnabled ? res.getString(R.string.btn_using)
        : res.getString(R.string.btn_not_using));
    mVolumeEnableCheckBox.setChecked(isVolumeEnabled);
    mPushEnableCurrentView.setText(isDialogEnabled ? res.getString(R.string.btn_push) : res
        .getString(R.string.btn_not_push));
    mPushEnableCheckBox.setChecked(isDialogEnabled);
  }

  @Override
  public void onResume() {
    super.onResume();
    createHandler();
    // Preferences are read before initViews, which shows the values held in the fields.
    initPref();
    initViews();
  }

  private void createHandler() {
    if (mHandler == null) {
      mHandler = new Handler();
    }
  }

  private void destoryHandler() {
    if (mHandler != null) {
      mHandler = null;
    }
  }

  private void setupViews() {
    setContentView(R.layout.displaysetting_content);
    RelativeLayout cameraEnableButton = (RelativeLayout) findViewById(R.id.cameraenable_button);
    cameraEnableButton.setOnClickListener(this);

    mCameraEnableCurrentView = (TextView) findViewById(R.id.cameraenable_current);
    mCameraEnableCheckBox = (CheckBox) findViewById(R.id.check_cameraenable);
    mCameraEnableCheckBox.setOnCheckedChangeListener(this);

    RelativeLayout volumeEnableButton = (RelativeLayout) findViewById(R.id.volumeenable_button);
    volumeEnableButton.setOnClickListener(this);

    mVolumeEnableCurrentView = (TextView) findViewById(R.id.volumeenable_current);
    mVolumeEnableCheckBox = (CheckBox) findViewById(R.id.check_volumeenable);
    mVolumeEnableCheckBox.setOnCheckedChangeListener(this);

    LinearLayout chooseWallPaperButton = (LinearLayout) findViewById(R.id.setting_choose_wallpaper_lock);
    mCurrentBackground = (ImageView) findViewById(R.id.setting_current_lock_wallpaper);
    chooseWallPaperButton.setOnClickListener(this);

    Button removeButton = (Button) findViewById(R.id.custom_wallpaper_remove_image_button);
    removeButton.setOnClickListener(this);
    mCustomWallpaperButtonLayout = (LinearLayout) findViewById(R.id.custom_wallpaper_button_layout);

    LinearLayout forceLockButton = (LinearLayout) findViewById(R.id.force_lock_begin);
    forceLockButton.setOnClickListener(this);

    RelativeLayout pushEnableButton = (RelativeLayout) findViewById(R.id.pushenable_button);
    pushEnableButton.setOnClickListener(this);

    mPushEnableCurrentView = (TextView) findViewById(R.id.pushenable_current);
    mPushEnableCheckBox = (CheckBox) findViewById(R.id.check_pushenable);
    mPushEnableCheckBox.setOnCheckedChangeListener(this);

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // The row clicks toggle their checkbox; the label then changes through onCheckedChanged.
    if (R.id.setting_choose_wallpaper_lock == id) {
      Intent i = new Intent();
      i.setType("image/*");
      i.setAction(Intent.ACTION_GET_CONTENT);

      try {
        startActivityForResult(i, REQUEST_GALLERY);
      } catch (ActivityNotFoundException e) {
        // Shown when no installed app can handle an image GET_CONTENT request.
        Toast.makeText(getApplicationContext(), "No Such Apps", Toast.LENGTH_SHORT).show();
      }
    } else if (R.id.cameraenable_button == id) {
      mCameraEnableCheckBox.setChecked(!mCameraEnableCheckBox.isChecked());
    } else if (R.id.volumeenable_button == id) {
      mVolumeEnableCheckBox.setChecked(!mVolumeEnableCheckBox.isChecked());
    } else if (R.id.pushenable_button == id) {
      mPushEnableCheckBox.setChecked(!mPushEnableCheckBox.isChecked());
    } else if (R.id.force_lock_begin == id) {
      forceLock();
    } else if (R.id.custom_wallpaper_remove_image_button == id) {
      clearCustomBackground();
    }

  }

  private void forceLock() {
    // Starts the work labelled "lock" on a separate thread so the UI thread is not blocked.
    PreferenceSaveThread preferenceSaveThread = new PreferenceSaveThread(this, "lock");
    preferenceSaveThread.start();
  }

  private void clearCustomBackground() {
    // Removal runs on its own thread.
    new Thread(new ClearWallpaperRunnable(this)).start();

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isKeyDown = false;
    // Back is consumed and opens LockSettingActivity with CLEAR_TOP and no transition animation
    // instead of simply finishing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      isKeyDown = true;
      Intent i = new Intent(this, LockSettingActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
      try {
        overridePendingTransition(0, 0);
      } catch (Exception e) {

      }
    } else {
      isKeyDown = super.onKeyDown(keyCode, event);
    }
    return isKeyDown;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int id = buttonView.getId();
    Resources res = getResources();
    if (R.id.check_cameraenable == id) {
      mCameraEnableCurrentView
          .setText(mCameraEnableCheckBox.isChecked() ? res.getString(R.string.btn_using) : res
              .getString(R.string.btn_not_using));
    } else if (R.id.check_volumeenable == id) {
      mVolumeEnableCurrentView
          .setText(mVolumeEnableCheckBox.isChecked() ? res.getString(R.string.btn_using) : res
              .getString(R.string.btn_not_using));
    } else if (R.id.check_pushenable == id) {
      mPushEnableCurrentView.setText(mPushEnableCheckBox.isChecked() ? res
          .getString(R.string.btn_push) : res.getString(R.string.btn_not_push));
    }

  }

  final void savePreferenceValues() {
    // The checkbox state is stored on a separate thread started on each pause.
    new SaveCheckboxSettingsThread(this, "savePreferenceValues").start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_GALLERY) {
        // ギャラリーから受け取る。
        try {
          try {
            // The screen size is measured before decoding, so the OutOfMemoryError path below can
            // still crop to it.
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            mX = point.x;
            mY = point.y;

            Uri uri = data.getData();
            Intent cropIntent = new Intent(REQUEST_CROP_APP);
            cropIntent.setData(uri);

            Bitmap bitmap = null;

            InputStream is = getContentResolver().openInputStream(data.getData());
            try {
              bitmap = BitmapFactory.decodeStream(is);
            } finally {
              if (is != null) {
                is.close();
              }
            }
            if (bitmap == null) {
              showToast(getResources().getString(R.string.privinex_pattern_custom_bitmap_fail_to_set));
              return;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Crop only when the image is larger on both axes: on a 1080x1920 screen a 3000x4000
            // image is cropped, while a 2000x1500 one fails the height test and is used directly.
            if (bitmapWidth > mX && bitmapHeight > mY) {

              startCrop(cropIntent);
            } else {
              setBitmapLockScreen(data, false);
            }
          } catch (Exception e) {
            // なにもしなくてＯＫ
          }
        } catch (OutOfMemoryError e) {
          Uri uri = data.getData();
          Intent cropIntent = new Intent(REQUEST_CROP_APP);
          cropIntent.setData(uri);

          startCrop(cropIntent);
        }
      } else if (requestCode == REQUEST_CROP_PICK) {
        // The cropped result goes through the same decode-and-save path as an uncropped pick.
        setBitmapLockScreen(data, true);
      }
    }
  }

  private void startCrop(Intent cropIntent) {
    // Output size and aspect both come from the screen size; 1080 and 1920 give a 9:16 crop.
    cropIntent.putExtra("outputX", mX);
    cropIntent.putExtra("outputY", mY);
    cropIntent.putExtra("aspectX", mX);
    cropIntent.putExtra("aspectY", mY);
    cropIntent.putExtra("scale", true);
    startActivityForResult(cropIntent, REQUEST_CROP_PICK);
  }

  private void setBitmapLockScreen(Intent intent, boolean isCrop) {

    Resources res = getResources();
    try {

      Uri uri = intent.getData();
      if (uri == null) {
        // With no data URI, the intent's action string is parsed as the URI.
        uri = Uri.parse(intent.getAction());
      }

      Bitmap bitmap;

      InputStream is = getContentResolver().openInputStream(uri);
      try {
        bitmap = BitmapFactory.decodeStream(is);
      } finally {
        if (is != null) {
          is.close();
        }
      }

      if (bitmap != null) {
        Bitmap thumbBitmap = LockUtil.createThumbnail(bitmap);
        // The full bitmap and its thumbnail are saved on a separate thread to keep the UI
        // responsive.
        new Thread(new SaveWallpaperRunnable(this, bitmap, thumbBitmap)).start();
      } else {
        showToast(res.getString(R.string.privinex_pattern_custom_bitmap_fail_to_set));
      }
    } catch (OutOfMemoryError e) {
      showToast(res.getString(R.string.privinex_pattern_custom_bitmap_fail_to_set));
    } catch (Exception e) {
      showToast(res.getString(R.string.privinex_pattern_custom_bitmap_fail_to_set));
    }
  }

  final void saveToStorageImage(Bitmap bitmap) {

    if (bitmap != null) {
      // mkdir creates only one level, which is enough because the parent is the app's files
      // directory.
      if (!mWallpaperFile.getParentFile().exists()) {
        mWallpaperFile.getParentFile().mkdir();
      }
      try {
        FileOutputStream fos = new FileOutputStream(mWallpaperFile);
        // PNG is lossless, so the 90 quality value is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

        fos.close();
      } catch (FileNotFoundException e) {
        // 処理できない場合は無視
      } catch (IOException e) {
        // 処理できない場合は無視
      }
    }
  }

  private void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  private static ArrayList getUnableCropModel() {
    ArrayList<String> unableCropModelList = new ArrayList<String>();
    unableCropModelList.add("SH-02E");
    unableCropModelList.add("201K");
    unableCropModelList.add("F-03E");
    unableCropModelList.add("F-04E");
    unableCropModelList.add("SO-04E");
    return unableCropModelList;

  }

  /**
   * True only when Build.MODEL equals a listed model exactly; matching is case-sensitive and there
   * are no partial matches.
   */
  public static boolean isUnableCropModel() {

    ArrayList unableCropModel = getUnableCropModel();
    int size = unableCropModel.size();
    String lineModel = Build.MODEL;
    boolean result = false;
    for (int i = 0; i < size; i++) {
      if (lineModel.equals(unableCropModel.get(i))) {
        result = true;
        break;
      }
    }

    return result;
  }

}
