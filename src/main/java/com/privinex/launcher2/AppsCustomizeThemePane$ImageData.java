package com.privinex.launcher2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * This downloads one store image in the background, then becomes that icon's click listener. The
 * title is optional and set only for recommendations.
 */
class AppsCustomizeThemePane$ImageData extends AsyncTask
  implements View.OnClickListener
{
  TextView titleView;
  private String title;
  final AppsCustomizeThemePane pane;
  private String packageName;
  ProgressBar progressBar;
  private String imageUrl;
  private String themeId;
  ImageView iconView;

  public AppsCustomizeThemePane$ImageData(AppsCustomizeThemePane pane, ImageView iconView, String imageUrl, String themeId, ProgressBar progressBar, String packageName)
  {
    super();
    this.pane = pane;
    this.iconView = iconView;
    this.imageUrl = imageUrl;
    this.themeId = themeId;
    this.progressBar = progressBar;
    this.packageName = packageName;
  }

  public void setTitleView(TextView titleView, String title)
  {
    this.titleView = titleView;
    this.title = title;
  }

  /**
   * Returns null on I/O failure, on out-of-memory, or when the stream does not decode.
   */
  private Bitmap downloadBitmap()
  {
    Bitmap bitmap;
    try
    {
      String IMAGE_PATH = this.imageUrl;
      InputStream in = new URL(IMAGE_PATH).openStream();
      try
      {
        bitmap = BitmapFactory.decodeStream(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      bitmap = null;
    }
    catch (OutOfMemoryError e)
    {
      bitmap = null;
    }
    return bitmap;
  }

  @Override
  public void onClick(View view)
  {
    if (!(view instanceof ImageView))
      return;
    // A null themeId marks an app entry: it is launched if installed, and otherwise the market is
    // opened.
    if (this.themeId == null)
    {
      Context context = pane.mContext;
      String packageName = this.packageName;

      if (!Utilities.hasShortcutForPackage(context, packageName))
      {
        openMarket(context, packageName);
      }
      else
      {
        Context localContext = context;

        try
        {
          final PackageManager pm = localContext.getPackageManager();
          Intent launcher = pm.getLaunchIntentForPackage(packageName);
          localContext.startActivity(launcher);
        }
        catch (Exception e)
        {
          // Any launch failure, such as a missing launch intent, falls back to the market page.
          openMarket(localContext, packageName);
        }
      }
    }
    else {
      Resources resources = pane.getResources();
      String DEFAULT_LOCALE_EN = resources.getString(R.string.theme_locale_ja);
      Resources localeResources = pane.getResources();
      String currentLocale;
      Locale localeLocale = Locale.getDefault();
      // Japan uses the first string fetched. Every other locale selects its own string, with a
      // final default.
      if (!Locale.JAPAN.equals(localeLocale))
        if (Locale.KOREA.equals(localeLocale))
        {
          currentLocale = localeResources.getString(R.string.theme_locale_ko);
        } else {
          if (Locale.TAIWAN.equals(localeLocale))
          {
            currentLocale = localeResources.getString(R.string.theme_locale_zh_tw);
          } else {
            if (Locale.CHINA.equals(localeLocale))
            {
              currentLocale = localeResources.getString(R.string.theme_locale_zh_cn);
            } else {
              currentLocale = localeResources.getString(R.string.theme_locale_default);
            }
          }
        }
      else {
        currentLocale = DEFAULT_LOCALE_EN;
      }
      // The store page URL is built from three resource segments around the locale and the
      // themeId.
      final String THEME_URL = resources.getString(R.string.theme_store_url_prefix) + currentLocale + resources.getString(R.string.theme_store_url_middle) + themeId + resources.getString(R.string.theme_store_url_suffix);
      Intent intent = new Intent(pane.mContext, ThemeStoreWebActivity.class);
      intent.putExtra("privinex_homee_theme_web_url", THEME_URL);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      try {
        pane.mContext.startActivity(intent);
        Launcher.instance.overridePendingTransition(0, 0);
      }
      catch (Exception e)
      {
      }
    }
  }

  private static void openMarket(Context context, String packageName)
  {
    try {
      // This tries the market scheme first and the web store on ActivityNotFoundException. An
      // exception from that fallback is not caught here.
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=homee_theme_tab")));

      Launcher.instance.overridePendingTransition(0, R.anim.theme_store_exit);
    } catch (ActivityNotFoundException anfe) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=homee_theme_tab")));
    }
    catch (Exception e)
    {
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return downloadBitmap();
  }

  @Override
  protected void onPostExecute(Object object)
  {
    Bitmap bitmapObj = (Bitmap)object;
    if (bitmapObj != null)
    {
      // If the cache already holds this URL, the cached bitmap is shown and the new download is
      // not stored.
      Bitmap serchedCacheBitmap = ImageCache.getBitmap(this.imageUrl);
      if (serchedCacheBitmap == null)
      {
        this.iconView.setImageBitmap(bitmapObj);
        ImageCache.putBitmap(this.imageUrl, bitmapObj);
      }
      else
      {
        this.iconView.setImageBitmap(serchedCacheBitmap);
      }

      this.progressBar.setVisibility(View.GONE);
      // The click listener is attached only after a successful load, so icons that fail stay
      // unclickable.
      this.iconView.setOnClickListener(this);
      if (this.titleView != null) this.titleView.setText(this.title);

    }
    else
    {
      // Show the undefined icon when the image could not be loaded
      try
      {
        // Failures set a placeholder through Launcher.instance. Any exception is ignored.
        Launcher.instance.runOnUiThread(new UndefinedIconTask(this));
      }
      catch (Exception e)
      {
      }

    }

  }

  public void setUndefindIcon()
  {
    this.iconView.setImageResource(R.drawable.theme_store_undefined_icon);
    this.progressBar.setVisibility(View.GONE);
  }
}
