/*
 * Gathers the launcher's static helpers in one final class: icon bitmaps sized and drawn on one
 * shared Canvas, checks and switches of the default home app through PackageManager, scans of
 * installed packages against fixed or resource-based name lists that feed app, theme and
 * recommendation lists, intents that open apps and store pages, and usage events sent on worker
 * threads when the network and stored preferences allow. The icon path shares mutable static
 * state: iconWidth, iconHeight, bitmapWidth and bitmapHeight start at -1 and are filled by
 * initIconSizes the first time createIconBitmap or ensureIconSize runs, and drawing on the shared
 * canvas happens while holding its lock. Many of the other helpers absorb failures and return an
 * empty, default or false result instead of throwing.
 */
package com.privinex.launcher2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privinex.dieyobbo.OverLayViewService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers reach them through the class name rather than through an
 * instance.
 */
public final class Utilities {
    /**
     * -1 marks the icon sizes as not yet computed; createIconBitmap and ensureIconSize compare
     * iconWidth with it and call initIconSizes before their first use of the sizes.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    /**
     * Size of the bitmaps createIconBitmap allocates and the target of cropToIconBounds;
     * initIconSizes copies them from iconWidth and iconHeight, so they match the icon size.
     */
    private static int bitmapWidth = -1;
    private static int bitmapHeight = -1;
    /**
     * These four paints receive their blur, colors and gray filter in initIconSizes, so they are
     * configured only once the first icon size computation has run.
     */
    private static final Paint blurPaint = new Paint();
    private static final Paint highlightPaint = new Paint();
    private static final Paint dimPaint = new Paint();
    private static final Paint grayPaint = new Paint();
    /**
     * Scratch rectangle that createIconBitmap uses to save a drawable's bounds and restore them
     * after drawing; it is shared, and it is touched only inside the canvas lock.
     */
    private static final Rect tempRect = new Rect();
    /**
     * One Canvas reused for every icon draw and also the lock object; the static block after it
     * installs a draw filter that clears DITHER_FLAG and sets FILTER_BITMAP_FLAG, so bitmaps
     * scaled onto it are filtered.
     */
    private static final Canvas canvas = new Canvas();
    static {
        // Set the filter to be high quality in-case somebody tries to create a bitmap from a drawable,
        // it will be hi-res.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }
    static int[] colorPalette = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static int colorIndex = 0;
    
    /**
     * Fits a bitmap to bitmapWidth x bitmapHeight: when both sides are larger it cuts out a
     * centred region, any other size mismatch is redrawn through createIconBitmap, and an exact
     * match is returned unchanged. It reads the static sizes directly without initializing them,
     * so it expects initIconSizes to have run already through createIconBitmap or ensureIconSize.
     */
    static Bitmap cropToIconBounds(Bitmap bitmap, Context context) {
    	
    	int createWidth = Utilities.bitmapWidth;
    	int createHeight = Utilities.bitmapHeight;
    	
        int bmWidth = bitmap.getWidth();
    	int bmHeight = bitmap.getHeight();
    	
    	if (bmWidth > createWidth && bmHeight > createHeight) {
            // Centring offsets: a 100x90 bitmap with a 72x72 target gives xOffset (100-72)/2 = 14
            // and yOffset (90-72)/2 = 9, so the crop covers columns 14 to 85 and rows 9 to 80.
            int xOffset = (bmWidth-createWidth) / 2;
            int yOffset = (bmHeight-createHeight) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap,
                    xOffset, yOffset, createWidth, createHeight);
            return cropped;
    	}
    	else if(bmWidth != createWidth || bmHeight != createHeight) {
            final Resources resources = context.getResources();
            Bitmap scaled = createIconBitmap(new BitmapDrawable(resources, bitmap), context);
            return scaled;
    	}

        return bitmap;
    }

    /**
     * Draws the drawable, centred, into a new bitmap of the icon size.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        // The whole method holds the canvas lock because it points the shared canvas at a new
        // bitmap, uses the shared tempRect and may initialize the static sizes; ensureIconSize
        // takes the same lock and calls in here, which works because Java monitors are reentrant.
        synchronized (canvas) {
        	
        	if( iconWidth == -1)
        		initIconSizes(context);

            int width = iconWidth;
            int height = iconHeight;

            // A PaintDrawable gets the icon size as its intrinsic size, so the sizing below leaves
            // it at exactly iconWidth x iconHeight.
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // A drawable that reports a non-positive intrinsic width or height skips the sizing
            // and is stretched over the full icon size.
            if (sourceWidth > 0 && sourceHeight > 0) {
                // There are intrinsic sizes.
                if (width < sourceWidth || height < sourceHeight) {
                    // It's too big, scale it down.
                    final float ratio = (float) sourceWidth / sourceHeight;
                    if (sourceWidth > sourceHeight) {
                        height = (int) (width / ratio);
                    } else if (sourceHeight > sourceWidth) {
                        width = (int) (height * ratio);
                    }
                } else if (sourceWidth < width && sourceHeight < height) {
                    // It's small, use the size they gave us.
                    width = sourceWidth;
                    height = sourceHeight;
                }
            }

            // The bitmap is allocated at bitmapWidth x bitmapHeight, which initIconSizes sets
            // equal to the icon size, so the offsets below centre the drawn area within it.
            int createWidth = Utilities.bitmapWidth;
            int createHeight = Utilities.bitmapHeight;
            Bitmap bitmap = Bitmap.createBitmap(createWidth, createHeight,
                    Bitmap.Config.ARGB_8888);
            
            final Canvas canvas = Utilities.canvas;
            canvas.setBitmap(bitmap);

            // Centring: a 48x48 draw area in a 72x72 bitmap starts at (12, 12), and the 72x48 area
            // from the scaling example starts at (0, 12).
            int x = (createWidth - width) / 2;
            int y = (createHeight - height)/2;

            // For a BitmapStateDrawable the stored icon bitmap is scaled to the full bitmap size
            // and, when the result reaches the target width or height, written back into the
            // drawable before drawing, so later draws use the scaled copy. If scaling runs out of
            // memory, scaleBitmap returns the original, which is written back only when it is
            // already at least that large on one side.
            if (icon instanceof BitmapStateDrawable) {
            	Bitmap bitmapSmall = scaleBitmap( ((BitmapStateDrawable)icon).getIconBitmap(), createWidth, createHeight);
            	if( bitmapSmall.getWidth() >= createWidth || bitmapSmall.getHeight() >= createHeight){
            		((BitmapStateDrawable)icon).setIconBitmap(bitmapSmall);
            	}
            }

            // Bounds are saved and restored around the draw so the caller's drawable keeps its
            // layout bounds after being rendered here.
            tempRect.set(icon.getBounds());
            icon.setBounds(x, y, x + width, y + height);
        	icon.draw(canvas);
            icon.setBounds(tempRect);
            // Detaching the bitmap from the shared canvas keeps the next caller from drawing onto
            // the bitmap returned here.
            canvas.setBitmap(null);

            return bitmap;
        }
    }
    
    /**
     * Returns a new BitmapDrawable holding the source bitmap scaled to exactly the given size,
     * without keeping the aspect ratio; on OutOfMemoryError the unscaled bitmap is wrapped
     * instead. The argument must be a BitmapStateDrawable or a BitmapDrawable, otherwise the cast
     * throws ClassCastException.
     */
    public static Drawable scaleDrawable( Drawable incomeDrawable, int createWidth, int createHeight, Context context ) {
    	
        Bitmap bitmap;
        if( incomeDrawable instanceof BitmapStateDrawable ) {
            bitmap = ((BitmapStateDrawable)incomeDrawable).getIconBitmap();
        }
        else {
            bitmap = ((BitmapDrawable)incomeDrawable).getBitmap();
        }
        
      	
      try {
    	  bitmap = Bitmap.createScaledBitmap(bitmap, createWidth, createHeight, true);
      } catch(OutOfMemoryError e ) {
    }
      
      	Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
      	return drawable;
    }
    
    /**
     * Scales with bitmap filtering to exactly the given size; on OutOfMemoryError the same input
     * bitmap comes back, so callers that need the new size have to check the result's dimensions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int createWidth, int createHeight) {
      	
        try {
            	return Bitmap.createScaledBitmap(bitmap, createWidth, createHeight, true);
        }catch(OutOfMemoryError e ) {
        }
      
      	return bitmap;
    }
    
    /**
     * Returns the bitmap untouched when it already measures iconWidth x iconHeight and otherwise
     * redraws it through createIconBitmap; the sizes are initialized first, under the canvas lock.
     */
    static Bitmap ensureIconSize(Bitmap bitmap, Context context) {
        synchronized(canvas) {
            if( iconWidth == -1)
            	initIconSizes(context);

            int bmWidth = bitmap.getWidth();
        	int bmHeight = bitmap.getHeight();
        	
        	if(bmWidth != iconWidth || bmHeight != iconHeight) {
                final Resources resources = context.getResources();
                Bitmap scaled = createIconBitmap(
                		new BitmapDrawable(resources, bitmap), context);
                return scaled;
        	}
        }

    	return bitmap;
    }
    
    /**
     * Computes the icon size from resources: the is_seven_inch boolean picks seven_icon_size or
     * app_icon_size, and when the app-icon background setting is off the smaller_app_icon_padding
     * dimension is added to both sides, e.g. 48 plus 8 gives 56x56. Dimensions are truncated to
     * int before use.
     */
    private static void initIconSizes(Context context) {
        final Resources resources = context.getResources();
        final float scale = resources.getDisplayMetrics().density;
        final boolean bIs7inch = resources.getBoolean(R.bool.is_seven_inch);
        final boolean bIconBg = LauncherPreferences.isAppIconBgSetting(context);
        
        if(bIs7inch) {
            int iconSize = (int) resources.getDimension(R.dimen.seven_icon_size);
            if( bIconBg) {
            	iconWidth = iconSize;
            	iconHeight = iconSize;
            }
            else {
                int inset = (int) resources.getDimension(R.dimen.smaller_app_icon_padding);
                iconWidth = iconSize + inset;
                iconHeight = iconWidth;
            }
        	
        }
        else {
            int iconSize = (int) resources.getDimension(R.dimen.app_icon_size);
            if( bIconBg) {
            	iconWidth = iconSize;
            	iconHeight = iconSize;
            }
            else {
                int inset = (int) resources.getDimension(R.dimen.smaller_app_icon_padding);
                iconWidth = iconSize + inset;
                iconHeight = iconWidth;
            }
        }
        
        // The created bitmap size equals the icon size, which makes cropToIconBounds and
        // createIconBitmap target the same dimensions.
        bitmapWidth = iconWidth;
        bitmapHeight = iconHeight;
        
        // The blur radius follows screen density: 5 times a density of 2.0 gives a 10-pixel blur.
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * scale, BlurMaskFilter.Blur.NORMAL));
        highlightPaint.setColor(0xffffc300);
        dimPaint.setColor(0xffff8e00);
        // Saturation 0.2 keeps a fifth of the color saturation, and alpha 0x88 is 136 of 255, so
        // grayPaint draws faded, mostly gray pixels.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.2f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        grayPaint.setAlpha(0x88);
    }

    /* Intent.ACTION_MAIN with Intent.CATEGORY_HOME で有効になる
     *　コンポーネントを組み込む
     * */
    public static void resetDefaultHome(Context context) {

        // Both guards log an IllegalArgumentException with its stack trace and return without
        // changing any component state.
        if (context == null) {
        	Log.e("Utilities", "context is null.", new IllegalArgumentException());
            return;
        }
        
        final PackageManager pm = context.getPackageManager();
        		
        if (pm == null) {
        	Log.e("Utilities", "context is not valid.", new IllegalArgumentException());
            return;
        }

        // unflattenFromString splits this string at the slash into the package and the class of
        // the component that is enabled and then disabled below.
        final ComponentName cn = ComponentName.unflattenFromString("com.privinex.launcher2/com.privinex.launcher2.DummyHomeApplicationActivity");
        
        // コンポーネントを有効に
        pm.setComponentEnabledSetting(cn,
    			PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
    			PackageManager.DONT_KILL_APP);
        
    	final Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_MAIN);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	
        // The result of this lookup is discarded; it runs after the component is enabled and
        // before it is disabled again, and DONT_KILL_APP on both state changes keeps this process
        // running through them.
        pm.resolveActivity(intent, 0);
        
        // コンポーネントを無効に
        pm.setComponentEnabledSetting(cn,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
    }
    
    /**
     * True when two or more activities answer the home intent with MATCH_DEFAULT_ONLY; a null
     * context, a null PackageManager, a null result or a single match gives false.
     */
    public static boolean hasMultipleHomeApps(Context context) {
    	boolean bResult = false;
    	
        if (context != null) {
            final PackageManager pm = context.getPackageManager();
            
            if (pm != null) {
            	final Intent intent = new Intent();
            	intent.setAction(Intent.ACTION_MAIN);
            	intent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                
                if (apps != null && apps.size() >= 2) {
                		bResult = true;
            		}
            	}
            }
    	
    	return bResult;
    	}

    /**
     * Brings up the home screen as a new task; any failure to start it is caught and shown to the
     * user as the home_launcher_error toast instead of being thrown. A null context does nothing.
     */
    public static void startHomeActivity(Context context) {
        if (context != null) {
        	final Intent intent = new Intent();
        	intent.setAction(Intent.ACTION_MAIN);
        	intent.addCategory(Intent.CATEGORY_HOME);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        	try {
        		context.startActivity(intent);
        	} catch (Exception e) {
        		Utilities.showToast(context, context.getResources().getString(R.string.home_launcher_error));
        	}
        }
    }

    /**
     * Result codes: an empty string when the device check in LauncherApplication matches, when
     * resolving the home intent throws or gives null, or when this app's own Launcher activity is
     * the default; null when the platform resolver activity answers, which the code treats as no
     * default; otherwise the package name of the default home app. getHomeLauncherState turns
     * these into 0, 2 or 1.
     */
    public static String getDefaultHomePackage(Context context) {
    	
    	String pname = "";
    	
		if (LauncherApplication.isLegacyAlcatelDevice()) {
			return pname;
		}
    	
        final PackageManager pm = context.getPackageManager();

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo info;
        // The three catch clauses all return the empty string, so SecurityException and
        // RuntimeException end the same way as the general Exception clause.
        try{
        	info = pm.resolveActivity(intent, 0);
        } catch(SecurityException e) {
        	return pname;
        } catch(RuntimeException e) {
        	return pname;
        } catch (Exception e) {
        	return pname;
        }
        
        if( info == null )
        	return pname;

	    final ActivityInfo ai = info.activityInfo;
	    
        final String action_resolver_name = "com.android.internal.app.ResolverActivity";
	        
	    if(ai.name.equals(action_resolver_name)) { // no default home app
            pname = null;
	    }
	    else if( ai.name.equals(context.getPackageName() + ".Launcher") )
		{
	    	pname = "";
		}
        else {
            pname = ai.packageName;
        }
        
    	return pname;
    }
    
    /**
     * Maps getDefaultHomePackage onto 0, 1 or 2: 0 for an empty string or this app's own package
     * name, 1 for another app set as default, 2 for null. Example: another launcher's package
     * gives 1, the resolver case gives 2.
     */
    public static int getHomeLauncherState(Context context) {
        int st = 0;
        String defaultHomePackage = getDefaultHomePackage(context);

		if( defaultHomePackage != null ){
			int len = defaultHomePackage.length();
            if( len == 0 || defaultHomePackage.equals(context.getPackageName()) ) {
            }
            else {
                st = 1; //we have default home launcher in this device
            }
        }
        else {
            st = 2;
            //no default home app
        }
        
        return st;
    }

    /**
     * Any exception from creating or showing the toast, such as one raised on a thread without a
     * Looper, is swallowed.
     */
    public static void showToast(Context context, String s) {
    	try {
    		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    	}catch(Exception e) {
    	}
    }
    
    /**
     * False when the connectivity service is missing, when there is no active network, or when
     * reading it throws SecurityException, as happens without the network-state permission;
     * otherwise the active network's isConnected value.
     */
    public static boolean isNetworkConnected(Context context) {
    	boolean bConnected = false;
    	
    	try {
            ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo tmpInfo = null;
            if (cm == null) {
            	bConnected = false;
            } else {
            	tmpInfo = cm.getActiveNetworkInfo();
                if (tmpInfo == null) {
                	bConnected = false;
                } else {
                	bConnected = tmpInfo.isConnected();
                }
            }
    	} catch (SecurityException e) {
    	}
    	
    	return bConnected;
    }

    /** Reads a connection's body as UTF-8 text, then closes the stream and the connection. */
    public static String readBody(HttpURLConnection conn) throws IOException {
        // The outer finally disconnects even when getInputStream or a read throws, and the inner
        // finally closes the stream first, so both are released on every exit path.
        try {
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Chunks of up to 4096 bytes are collected until read signals the end of the
                // stream; the bytes are decoded together afterwards, so a multi-byte UTF-8
                // character split across two chunks still decodes correctly.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * True for null as well as for a zero-length string, so callers need no separate null check.
     */
    public static boolean isEmpty(String str) {
    	return ((str == null) || (str.length() == 0));
    }
    
    /**
     * Returns the current local time in whole minutes since the epoch, with seconds and
     * milliseconds dropped: the date and time are written out down to the minute and parsed back
     * in the default time zone.
     */
    public static long currentMinutes() {
        Calendar calendar = Calendar.getInstance();
        int iYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to match the MM field of the pattern.
        int iMonth = calendar.get(Calendar.MONTH) + 1;
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        int iHour = calendar.get(Calendar.HOUR_OF_DAY);
        int iMin = calendar.get(Calendar.MINUTE);

        final String sDate = new StringBuilder().append(iYear).append("/").append(iMonth).append("/").append(iDay)
                .append("_").append(iHour).append(":").append(iMin).toString();

        // Parsing accepts the unpadded month, day, hour and minute written above, because the
        // separators delimit each number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm");

        Date date = null;
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
        }
        calendar.setTime(date);

        // Integer division truncates: 7,200,000 ms becomes 7,200 s and then 120 minutes.
        long lSeconds = calendar.getTimeInMillis() / 1000l;
        long lMinutes = lSeconds / 60l;

        return lMinutes;
    }

    // return
    // 	2013 => Nexus 7 (2013)
    //	2012 => Nexus 7 (2012)
    //	-1 => other devices
    public static int getNexus7Year(Context context) {
    	int iYear = -1;
    	
    	String model = android.os.Build.MODEL;
    	
        // Only models whose name contains the checked text are classified; the split uses the
        // display width from getScreenSize, where 1200 pixels or more gives the larger year code
        // and anything less the smaller one.
        if (model != null && model.length() != 0 && model.contains("Nexus 7")) {

        	final int longerWidth = getScreenSize(context)[0]; // [0] = width, [1] = height
        	
            if (longerWidth >= (1200)) {
            	iYear = 2013;
            }
            else {
            	iYear = 2012;
            }
        }
        
        return iYear;
    }
    
    /**
     * Starts the crash-reporting library with the API key from resources and an options object
     * that asks it to collect logcat; a JSON error only drops that option, and any failure of init
     * is swallowed so the caller continues.
     */
    public static void sendCrashReport(Context context) {

    	final JSONObject crashReportOptions = new JSONObject();

    	try {
    		crashReportOptions.put("shouldCollectLogcat", true);
    	}catch(JSONException e) {}

    	try {
    		com.crittercism.app.Crittercism.init(context, context.getResources().getString(R.string.crittercism_api_key), crashReportOptions);
    	} catch (Exception e) {
    	}
    }
    
    /**
     * Both keyboard helpers look up the input method service on each call and swallow any
     * exception, so a failed lookup or call leaves the keyboard as it was.
     */
    public static void showKeyboard(EditText editText, Context context) {
    	
    	try {
    		final InputMethodManager inputMethodManager =
	    		    (InputMethodManager)context.getSystemService(
	    		        Context.INPUT_METHOD_SERVICE);

	    		inputMethodManager.showSoftInput(editText, 0);
    	} catch (Exception e) {
    	}
    }

    public static void hideKeyboard(EditText editText, Context context) {
    	
    	try {
    		final InputMethodManager inputMethodManager =
		    		    (InputMethodManager)context.getSystemService(
		    		        Context.INPUT_METHOD_SERVICE);

		    		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open; the
		    		// window token ties the request to the field's window.
		    		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	} catch (Exception e) {
    	}
    }

    /**
     * Each pair holds a launcher package name at [0] and the settings name that
     * getSettingsClassFor returns for it at [1].
     */
    public static final String samsungLauncherInfo[] = { "com.sec.android.app.launcher", "com.sec.android.app.launcher.settings" };
    public static final String teslaLauncherInfo[] = { "com.teslacoilsw.launcher", "com.teslacoilsw.launcher.settings" };
    public static final String anddoesLauncherInfo[] = { "com.anddoes.launcher" , "com.anddoes.launcher.settings" };
    public static final String fedeLauncherInfo[] = { "com.fede.launcher" , "com.fede.launcher.settings" };
    public static final String androidLauncherInfo[] = { "com.android.launcher" , "com.android.launcher2.settings" };
    public static final String atomLauncherInfo[] = { "com.dlto.atom.launcher" , "com.nemustech.slauncher.settings" };
    public static final String nemustechLauncherInfo[] = { "com.nemustech.launcher" , "com.nemustech.launcher.settings" };
    public static final String lgLauncherInfo[] = { "com.lge.launcher2" , "com.lge.launcher2.settings" };
    public static final String pantechLauncherInfo[] = { "com.pantech.launcher2" , "com.android.launcher.settings" };
    
    /**
     * Linear lookup by exact package-name equality over the nine pairs above; an unmatched package
     * gives the empty string. packageName must not be null, because equals is called on it.
     */
    public static String getSettingsClassFor(String packageName) {
    	String className = "";
    	
    	if (packageName.equals(samsungLauncherInfo[0])) {
    		className = samsungLauncherInfo[1];
    	} else if (packageName.equals(teslaLauncherInfo[0])) {
    		className = teslaLauncherInfo[1];
    	} else if (packageName.equals(anddoesLauncherInfo[0])) {
    		className = anddoesLauncherInfo[1];
    	} else if (packageName.equals(fedeLauncherInfo[0])) {
    		className = fedeLauncherInfo[1];
    	} else if (packageName.equals(androidLauncherInfo[0])) {
    		className = androidLauncherInfo[1];
    	} else if (packageName.equals(atomLauncherInfo[0])) {
    		className = atomLauncherInfo[1];
    	} else if (packageName.equals(nemustechLauncherInfo[0])) {
    		className = nemustechLauncherInfo[1];
    	} else if (packageName.equals(lgLauncherInfo[0])) {
    		className = lgLauncherInfo[1];
    	} else if (packageName.equals(pantechLauncherInfo[0])) {
    		className = pantechLauncherInfo[1];
    	}
    	
    	return className;
    }
    
    /**
     * True when the lookup finds a pair; this works because every [1] entry in the tables is
     * non-empty.
     */
    public static boolean isKnownLauncher(String packageName) {
    	final String className = getSettingsClassFor(packageName);
    	return className.length() > 0;
    }

    /**
     * Returns the application's label as text, or the empty string when the package is not found.
     */
    static String getAppLabel(Context context, String packageName) { 
        final PackageManager pm = context.getPackageManager();

        String label = "";
        
        try {
        	ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
        	label = String.valueOf(pm.getApplicationLabel(ai));
        } catch (PackageManager.NameNotFoundException e) { }
        
        return label;
    }

    /**
     * Filters the installed applications down to the ten fixed package names, plus one more when
     * the default locale equals Locale.JAPAN, which is ja_JP, so a plain ja locale does not match.
     * The result follows the order of the installed list, not the order of the names here, and is
     * empty when the installed list is null or empty.
     */
    static ArrayList getInstalledPrivinexApps(Context context) {
    	ArrayList desiredList = new ArrayList();

	    final PackageManager pm = context.getPackageManager();
	    
		List<ApplicationInfo> installedList = pm.getInstalledApplications(0);
		
		final ArrayList desiredInstalledList = new ArrayList();
		
		desiredInstalledList.add("com.privinex.petapic");
		desiredInstalledList.add("com.privinex.iconkisekae");
		desiredInstalledList.add("com.privinex.decopic");
		desiredInstalledList.add("com.privinex.calendar");
		desiredInstalledList.add("com.privinex.cunpic");
		desiredInstalledList.add("com.privinex.coletto");
		desiredInstalledList.add("com.privinex.memora");
		desiredInstalledList.add("com.privinex.pochi");
		desiredInstalledList.add("com.privinex.Kentei");
		desiredInstalledList.add("com.privinex.chatee");
		
		final Locale locale = Locale.getDefault();
		if (Locale.JAPAN.equals(locale)) {
			desiredInstalledList.add("jp.co.yahoo.android.widgely");
		}
		
		ApplicationInfo installedItem = null;
		int index, count;
		index = 0;
		if (installedList != null) {
			count = installedList.size();
			if (count != 0) {
				String pName;
			    // Loop through the list of installed packages and see if the selected
			    // app is in the list
				for (; index < count; index++) {
					installedItem = installedList.get(index);
					pName = installedItem.packageName;
				    if (desiredInstalledList.contains(pName)) { // regardless of launcher apps or not
				    	desiredList.add(pName);
			        } 
		        }			
			}
		}

		return desiredList;
    }
   
    /**
     * Same filtering as getInstalledPrivinexApps, with the names taken from string resources and
     * the result kept in installed-list order.
     */
    public static final ArrayList getInstalledLocalizedApps(Context context) {
    	ArrayList listApps = new ArrayList();

	    final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> listInstalled = pm.getInstalledApplications(0);
		
		final Resources res = context.getResources();
		final ArrayList listLocalizedApps = new ArrayList();
		
		listLocalizedApps.add(res.getString(R.string.package_name_petapic));
		listLocalizedApps.add(res.getString(R.string.package_name_petapic_localized));
		listLocalizedApps.add(res.getString(R.string.package_name_pictapic_localized));
		listLocalizedApps.add(res.getString(R.string.package_name_picfi));

		final Locale locale = Locale.getDefault();
		// Exact locale match, as in getInstalledPrivinexApps.
		if (Locale.KOREA.equals(locale)) {
			listLocalizedApps.add(res.getString(R.string.package_name_oxpro));
		}
		
		listLocalizedApps.add(res.getString(R.string.package_name_otpic));
		
		ApplicationInfo itemInstalled = null;
		int index, count;
		index = 0;
		if (listInstalled != null) {
			count = listInstalled.size();
			if (count != 0) {
				String pName;
			    // Loop through the list of installed packages and see if the selected
			    // app is in the list
				for (; index < count; index++) {
					itemInstalled = listInstalled.get(index);
					pName = itemInstalled.packageName;
				    if (listLocalizedApps.contains(pName)) { // regardless of launcher apps or not
				    	listApps.add(pName);
			        }
		        }
			}
		}

		return listApps;
    }

    /**
     * Builds the full featured-theme list: twelve entries for Locale.JAPAN and seven otherwise.
     * The first constructor argument is the position in this list, so the same theme has different
     * indices in the two lists, e.g. hills is 3 for JAPAN and 0 elsewhere. Each call creates new
     * objects and loads the preview drawables again.
     */
    private static ArrayList buildThemeEntries(Context context) {

    	final ArrayList themeItemList = new ArrayList();
        final Resources resources = context.getResources();
    	final Locale locale = Locale.getDefault();
		if (Locale.JAPAN.equals(locale)) {
    		themeItemList.add(new FeaturedTheme(0, resources.getString(R.string.package_name_theme_cicisugi), resources.getString(R.string.theme_name_cicisugi), resources.getDrawable(R.drawable.top_preview_cicisugi)));
    		themeItemList.add(new FeaturedTheme(1, resources.getString(R.string.package_name_theme_vivid), resources.getString(R.string.theme_name_vivid), resources.getDrawable(R.drawable.top_preview_vivid)));
    		themeItemList.add(new FeaturedTheme(2, resources.getString(R.string.package_name_theme_gemis), resources.getString(R.string.theme_name_gemis), resources.getDrawable(R.drawable.top_preview_gemis)));
    		themeItemList.add(new FeaturedTheme(3, resources.getString(R.string.package_name_theme_hills), resources.getString(R.string.theme_name_hills), resources.getDrawable(R.drawable.top_preview_hills)));
    		themeItemList.add(new FeaturedTheme(4, resources.getString(R.string.package_name_theme_arte), resources.getString(R.string.theme_name_arte), resources.getDrawable(R.drawable.top_preview_arte)));
    		themeItemList.add(new FeaturedTheme(5, resources.getString(R.string.package_name_theme_para), resources.getString(R.string.theme_name_para), resources.getDrawable(R.drawable.top_preview_para)));
    		themeItemList.add(new FeaturedTheme(6, resources.getString(R.string.package_name_theme_battle), resources.getString(R.string.theme_name_battle), resources.getDrawable(R.drawable.top_preview_battle)));
    		themeItemList.add(new FeaturedTheme(7, resources.getString(R.string.package_name_theme_trick), resources.getString(R.string.theme_name_trick), resources.getDrawable(R.drawable.top_preview_trick)));
    		themeItemList.add(new FeaturedTheme(8, resources.getString(R.string.package_name_theme_sanse), resources.getString(R.string.theme_name_sanse), resources.getDrawable(R.drawable.top_preview_sanse)));
    		themeItemList.add(new FeaturedTheme(9, resources.getString(R.string.package_name_theme_dyna), resources.getString(R.string.theme_name_dyna), resources.getDrawable(R.drawable.top_preview_dyna)));
    		themeItemList.add(new FeaturedTheme(10, resources.getString(R.string.package_name_theme_conga), resources.getString(R.string.theme_name_conga), resources.getDrawable(R.drawable.top_preview_conga)));
    		themeItemList.add(new FeaturedTheme(11, resources.getString(R.string.package_name_theme_ading), resources.getString(R.string.theme_name_ading), resources.getDrawable(R.drawable.top_preview_ading)));
		}
		else {
    		themeItemList.add(new FeaturedTheme(0, resources.getString(R.string.package_name_theme_hills), resources.getString(R.string.theme_name_hills), resources.getDrawable(R.drawable.top_preview_hills)));
    		themeItemList.add(new FeaturedTheme(1, resources.getString(R.string.package_name_theme_arte), resources.getString(R.string.theme_name_arte), resources.getDrawable(R.drawable.top_preview_arte)));
    		themeItemList.add(new FeaturedTheme(2, resources.getString(R.string.package_name_theme_trick), resources.getString(R.string.theme_name_trick), resources.getDrawable(R.drawable.top_preview_trick)));
    		themeItemList.add(new FeaturedTheme(3, resources.getString(R.string.package_name_theme_sanse), resources.getString(R.string.theme_name_sanse), resources.getDrawable(R.drawable.top_preview_sanse)));
    		themeItemList.add(new FeaturedTheme(4, resources.getString(R.string.package_name_theme_dyna), resources.getString(R.string.theme_name_dyna), resources.getDrawable(R.drawable.top_preview_dyna)));
    		themeItemList.add(new FeaturedTheme(5, resources.getString(R.string.package_name_theme_conga), resources.getString(R.string.theme_name_conga), resources.getDrawable(R.drawable.top_preview_conga)));
    		themeItemList.add(new FeaturedTheme(6, resources.getString(R.string.package_name_theme_ading), resources.getString(R.string.theme_name_ading), resources.getDrawable(R.drawable.top_preview_ading)));
		}
		
    	return themeItemList;
    }
    
    /**
     * Returns a short list of featured themes, preferring those whose package is not installed:
     * the full list loses its installed entries, an empty result falls back to a fixed trio by
     * locale, and otherwise the candidates are sorted and then kept, topped up from the full list
     * or trimmed until three are held.
     */
    static ArrayList getTopThemeEntries(Context context) {

    	ArrayList listThemeItemList = new ArrayList();

    	final ArrayList listThemeAssets = buildThemeEntries(context);
		final int assetCount = listThemeAssets.size();

	    final PackageManager pm = context.getPackageManager();
   		final List<ApplicationInfo> listInstalledPackages = pm.getInstalledApplications(0);

   		// When the installed list is null, listThemeItemList stays the empty list created above
   		// and the fixed fallback below is used.
   		if (listInstalledPackages != null) {
   			int installedCount = listInstalledPackages.size();
   			if (installedCount != 0) {
   				// Collects the featured themes whose package appears in the installed list.
   				final ArrayList symmetricDifferenceList = new ArrayList();
   			    for (int i = 0; i < installedCount; i++) {
   					final ApplicationInfo ai = listInstalledPackages.get(i);
   					final String pname = ai.packageName;
   			    	for (int j = 0; j < assetCount; j++) {
   			    		final FeaturedTheme themeItem = (FeaturedTheme)listThemeAssets.get(j);
   			    		if (themeItem.packageName.equals(pname)) { // found
   			    			symmetricDifferenceList.add(themeItem);
   				 		}
   				   	}   				    
   			    }
   			
   				final int foundCount = symmetricDifferenceList.size();

   			    if (foundCount != 0) {
   			    	int k = 0;
   			    	// A copy is filtered rather than listThemeAssets itself; an entry is dropped
   			    	// when its package name contains an installed theme's package name, so for
   			    	// seven entries with two installed, five remain.
   			    	ArrayList temporaryList = new ArrayList(listThemeAssets);
   			    	Iterator ii = temporaryList.iterator();
				   	FeaturedTheme themeItem;
   			    	while (ii.hasNext()) {
   			    		themeItem = (FeaturedTheme)ii.next();
   			    		final String packageName = themeItem.packageName;
   			    		for (k = 0; k < foundCount; k++) {
   			    			final FeaturedTheme symmetricDifferenceItem = (FeaturedTheme)symmetricDifferenceList.get(k);
   			    			if (packageName.contains(symmetricDifferenceItem.packageName)) {
   		    					ii.remove();
   			    				break;
   			    			}	
   			    		}
   			    	}
   			    	listThemeItemList = temporaryList;
   			    }
   			    else {
   			    	listThemeItemList = listThemeAssets;
   			    }
   			}
   			else {
   				listThemeItemList = listThemeAssets;
   			}
		}

 		// With no candidates left, a fixed three-entry list chosen by locale is returned.
 		final int sz = listThemeItemList.size();
	 	if (sz == 0) {
	    	final Locale locale = Locale.getDefault();
	    	final Resources resources = context.getResources();
	 		if (locale.equals(Locale.JAPAN)) {
	 			listThemeItemList = new ArrayList();
	 			listThemeItemList.add( new FeaturedTheme( 0, resources.getString(R.string.package_name_theme_cicisugi), resources.getString(R.string.theme_name_cicisugi), resources.getDrawable( R.drawable.top_preview_cicisugi ) ) );
	 			listThemeItemList.add( new FeaturedTheme( 1, resources.getString(R.string.package_name_theme_vivid), resources.getString(R.string.theme_name_vivid), resources.getDrawable( R.drawable.top_preview_vivid) ) );
	 			listThemeItemList.add( new FeaturedTheme( 2, resources.getString(R.string.package_name_theme_gemis), resources.getString(R.string.theme_name_gemis), resources.getDrawable( R.drawable.top_preview_gemis) ) );
	 		}
	 		else {
	 			listThemeItemList = new ArrayList();
	 			listThemeItemList.add( new FeaturedTheme( 0, resources.getString(R.string.package_name_theme_dyna), resources.getString(R.string.theme_name_dyna), resources.getDrawable( R.drawable.top_preview_dyna) ) );
	 			listThemeItemList.add( new FeaturedTheme( 1, resources.getString(R.string.package_name_theme_vivid), resources.getString(R.string.theme_name_vivid), resources.getDrawable( R.drawable.top_preview_vivid) ) );
	 			listThemeItemList.add( new FeaturedTheme( 2, resources.getString(R.string.package_name_theme_hills), resources.getString(R.string.theme_name_hills), resources.getDrawable( R.drawable.top_preview_hills) ) );
	 		}
	 	}
	 	else {
	 		// Sorting with ThemeItemComparator comes first, so the trimming and topping up below
	 		// keep the leading entries in that order.
	 		Collections.sort(listThemeItemList, new ThemeItemComparator());

	 		switch (sz) {

	 		case 3:
	 			return listThemeItemList;
	 		// One or two candidates are topped up from the full list in its order, skipping
	 		// entries whose index equals one already held, until three are held. Example: a single
	 		// candidate with index 5 gets the entries with indices 0 and 1 added.
	 		case 2:
	 		case 1:
	 			final ArrayList listThemeAss = buildThemeEntries(context);
	 			final int allCount = listThemeAss.size();
	 			for (int i = 0; i < allCount; i++) {
	 				final FeaturedTheme asset = (FeaturedTheme)listThemeAss.get(i);
	 				final int index = asset.index;
	 				if (sz == 2) {
	 					if (index == ((FeaturedTheme)listThemeItemList.get(0)).index || index == ((FeaturedTheme)listThemeItemList.get(1)).index) {
	    					continue;
	 					}	
	 					listThemeItemList.add(asset);
	 					if (listThemeItemList.size() == 3) {
	 						return listThemeItemList;
	 					}
	 				}
	 				else if (sz == 1) {
	 					if (index == ((FeaturedTheme)listThemeItemList.get(0)).index) {
	 						continue;
	 					}
	 					listThemeItemList.add(asset);
	 					if (listThemeItemList.size() == 3) {
	 						return listThemeItemList;
	 					}
	 				}
	 			}
	 			// Reached only when the full list runs out before three entries are held.
	 			return listThemeItemList;
	 		// Four or more candidates: entries are removed from the end until three remain, e.g.
	 		// five sorted candidates lose positions 4 and 3.
	 		default:
	      		for (int i = sz - 1; i >= 0; i--) {
	     			listThemeItemList.remove(i);
	     			if (listThemeItemList.size() == 3) {
	     				return listThemeItemList;
	     			}
	    		}
	     		return listThemeItemList;
	 		}
	    }

	 	// Only the fixed fallback branch reaches this return.
	 	return listThemeItemList;
    }

    /**
     * Linear search of the installed applications for an exact package-name match; a null context,
     * a null or empty name, and a null or empty installed list all give false.
     */
    public static boolean isPackageInstalled(Context context, String pname) {
    	
    	if( context == null )
    		return false;
    	if( pname == null )
    		return false;
    	if(pname.length() == 0)
    		return false;
    	
        final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installed = pm.getInstalledApplications(0);
		
		if (installed == null)
			return false;

		int count = installed.size();

		if (count == 0)
			return false;

		for (int index = 0; index < count; index++) {
			ApplicationInfo packageInfo = installed.get(index);
			final String packageName = packageInfo.packageName;
			
			if( packageName.equals(pname) ) {
				return true;
			}
		}
		
		return false;
    }
    
    /**
     * Checks the running Launcher's all-apps list for an entry whose intent targets the package,
     * taking package names from ShortcutItemInfo.getPackageName. With no Launcher instance, no
     * model, or a null or empty list it answers with isPackageInstalled instead; a non-empty list
     * without a match gives false without that fallback.
     */
    public static boolean hasShortcutForPackage( Context context, String pname ) {
    	
    	if( context == null )
    		return false;
    	if( pname == null )
    		return false;
    	if(pname.length() == 0)
    		return false;
    	
    	final Launcher launcher = Launcher.instance;
    	if( launcher == null )
    		return isPackageInstalled(context, pname);
    	
    	final LauncherModel model = launcher.getModel();
    	if( model == null )
    		return isPackageInstalled(context, pname);
    	
    	final ArrayList appsList = model.getAllApps();
		if (appsList == null)
    		return isPackageInstalled(context, pname);
		
		int count = appsList.size();

		if (count == 0)
    		return isPackageInstalled(context, pname);

		for (int index = 0; index < count; index++) {
            AppInfo info = (AppInfo) appsList.get(index);
            if( info != null ) {
                final String apparatos = ShortcutItemInfo.getPackageName( info.intent );
				if( apparatos != null && apparatos.equals(pname) ) {
	        		return true;
				}	
         	}
		}
		
		return false;
    }

	/**
	 * Starts the overlay service in the package named by the PACKAGE_POCHI string, passing the
	 * custom favorites text as the "favorite" extra. Only after startService returns, and only
	 * when the desktop-overlay preference is set, does it stop the local OverLayViewService and
	 * clear that preference; an exception from startService skips both and leaves the preference
	 * as it was.
	 */
	public static void startOverlayService(Context context) {
		final Resources res = context.getResources();
    	final Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	intent.setClassName(res.getString(R.string.PACKAGE_POCHI), "com.privinex.slider.OverLayViewService");
    	intent.putExtra("favorite", buildCustomFavorites(context));
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	try{
			context.startService(intent);
			if (LauncherPreferences.isDesktopScreensOverlay(context)) {
				final Intent stopServiceIntent = new Intent(context, OverLayViewService.class);
				context.stopService(stopServiceIntent);
				LauncherPreferences.setDesktopScreensOverlay(context, false);
			}
		} catch(Exception e){
		}
	}
	
	/**
	 * Reads keys custom0, custom1 and custom2 from the named preferences file of the package
	 * context and joins them, each followed by a comma, with missing keys read as empty: values a,
	 * unset and c give "a,,c,". Returns the empty string when the package context cannot be
	 * created.
	 */
	private static String buildCustomFavorites(Context context) {
		String customFavs = "";
		Context pochiContext;
		try {
			pochiContext = context.createPackageContext("com.privinex.launcher2", Context.CONTEXT_RESTRICTED);
		} catch (PackageManager.NameNotFoundException e) {
			return customFavs;
		}
		
		final SharedPreferences settingsSharedPrefs = pochiContext.getSharedPreferences("jp.privinex.launcher2", Context.MODE_PRIVATE );
		
		for (int index = 0; index < 3; index++) {
			customFavs = customFavs + settingsSharedPrefs.getString("custom" + index, "") + ",";
		}
		
		return customFavs;
	}

    /**
     * Starts the package's launch intent as a new task and then turns off the transition animation
     * on the Launcher instance; the activity is started before that call, so it still opens if the
     * call fails. A package with no launch intent makes getLaunchIntentForPackage return null, and
     * the resulting exception is caught, as is any failure to start.
     */
    public static void launchPackage(Context context, String packageName) {
    	
    	if (context == null || packageName == null || packageName.length() == 0)
    		return;

        final PackageManager pm = context.getPackageManager();
    	
    	try{
	        final Intent intent = pm.getLaunchIntentForPackage(packageName);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
			Launcher.instance.overridePendingTransition(0, 0);
			
    	}catch(Exception e){
    	}
    }
    
    /**
     * Opens a redirect URL from resources with "&referrer=" and the package name appended, so the
     * resource value needs a query string already for this to form a query parameter. A null
     * packageName is appended as the text "null"; start failures are swallowed.
     */
    public static void openReferralLink( Context context, String packageName) {
    	if (context == null)
    		return;
    	
    	try {
    		final String url = context.getString(R.string.REDIRECT_050010900);
		    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "&referrer=" + packageName));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    context.startActivity(intent);
    	}catch(Exception e){
    	}
    }
    
    /**
     * Same as openReferralLink, with the REDIRECT_050011400 resource as the base URL.
     */
    public static void openReferralLinkAlt( Context context, String packageName) {
    	if(context == null)
    		return;

    	try {
	    	final String url = context.getString(R.string.REDIRECT_050011400);
	    	final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "&referrer=" + packageName));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
    	}catch(Exception e){
    	}
    }
    
    /**
     * Tries the market: scheme first and falls back to the web store page only on
     * ActivityNotFoundException, when no app handles market links; any other exception from the
     * first attempt propagates to the caller, while failures of the fallback are swallowed.
     */
    public static void openLauncherStorePage(Context context) {
    	try {
    		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.privinex.launcher2"));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.privinex.launcher2"));
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(intent);
			} catch (Exception ex) {
	    	}
    	}
    }
    
    /**
     * Same two-step store lookup as openLauncherStorePage, for any package id.
     */
    public static void openStorePage(Context context, String packageName) {
    	try {
    		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(intent);
			} catch (Exception ex) {
	    	}
    	}
    }

    /**
     * Same as openStorePage with a referrer query parameter added to both the market and the web
     * URL.
     */
    public static void openStorePageWithReferrer(Context context, String packageName, String referrer) {
    	try {
    		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=" + referrer));
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=" + referrer));
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	context.startActivity(intent);
			} catch (Exception ex) {
	    	}
    	}
    }

	/**
	 * WebView timers are shared by all WebViews in the process, so pausing or resuming through one
	 * view affects all of them; a null view is ignored.
	 */
	public static void resumeWebTimers(WebView webView) {
		if (webView != null) {
			webView.resumeTimers();
		}
	}
	
	public static void pauseWebTimers(WebView webView) {
		if (webView != null) {
			webView.pauseTimers();
		}
	}
	
    /**
     * Reads this app's version name, with "-" for a null context or a failed package lookup.
     */
    public static String getVersionName(Context context){
    	if(context == null)
    		return "-";
    	
        final PackageManager pm = context.getPackageManager();
        final String ver = context.getPackageName();

        String name = "-";
        try {
        	PackageInfo info = pm.getPackageInfo(ver, 0);
        	name = info.versionName;
        }catch(PackageManager.NameNotFoundException e) {}
        
        return name;
     }
    
    /**
     * Same as getVersionName but returns versionCode, with 0 as the fallback.
     */
    public static int getVersionCode(Context context){
    	if( context == null )
    		return 0;

        final PackageManager pm = context.getPackageManager();
        final String ver = context.getPackageName();

        int code = 0;
        try {
        	final PackageInfo info = pm.getPackageInfo(ver, 0);
        	code = info.versionCode;
        }catch(PackageManager.NameNotFoundException e) {}
        
        return code;
    }

	/**
	 * API 16 and later use setBackground; older releases use setBackgroundDrawable, since
	 * setBackground does not exist there. A null view is ignored here, unlike in
	 * setViewBackground.
	 */
	public static void setImageBackground(ImageView imageView, Drawable drawable) {
		if (imageView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageView.setBackground(drawable);
			}
			else {
				imageView.setBackgroundDrawable(drawable);
			}
		}
	}

	public static void setLayoutBackground(LinearLayout layout, Drawable drawable) {
		if (layout != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackground(drawable);
			}
			else {
				layout.setBackgroundDrawable(drawable);
			}
		}
	}
    
    /**
     * Same version split without a null check, so v must not be null.
     */
    static void setViewBackground(View v, Drawable d) {
        if( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        	v.setBackgroundDrawable(d);
        }
        else {
        	v.setBackground(d);
        }
    }    
    
    /**
     * Returns {width, height} in pixels from the default display in its current orientation, as
     * reported by Display.getSize.
     */
    public static int[] getScreenSize(Context context) {
    	
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point sizePoint = new Point();
        
        display.getSize(sizePoint);
        
        return new int[] { sizePoint.x, sizePoint.y };
    }
    
    /**
     * Hands the URL to a new BirAccessThread and returns at once without waiting; no thread is
     * started without a network connection or with a null or empty URL.
     */
    public static void sendBirEvent(Context context, String url) {
    	if (isNetworkConnected(context) == false)
    		return;
    	
    	if (url == null || url.length() == 0)
    		return;
    	
    	final BirAccessThread birThread = new BirAccessThread("accessBIR", url);
    	birThread.start();
    }
    
    /**
     * Like sendBirEvent with one more condition: nothing is sent when
     * LauncherPreferences.isDefaultHomeHomee is true. Being static synchronized, concurrent calls
     * pass the checks one at a time on the class lock, while the started thread runs outside it.
     */
    private static synchronized void sendBirEventFor24(Context context, String url) {
    	if (isNetworkConnected(context) == false)
    		return;
    	
    	if (url == null || url.length() == 0)
    		return;
    	
    	if (LauncherPreferences.isDefaultHomeHomee(context) == true)
    		return;

    	final BirAccessFor24Thread birThread = new BirAccessFor24Thread("accessBIRfor24Def", url, context);
    	birThread.start();
    }
    
    /**
     * Sends the daily reports at most once per change of a day key, which is the year, the 1-based
     * month and the day added together and turned into text. An empty stored key is only
     * initialized, so the first call sends nothing; a null stored key does nothing; a stored key
     * different from the current one triggers the reports, then the new key is stored and the drop
     * quick-action flag is set.
     */
    public static void sendWidgetUsageReport(Context context) {
        Calendar calendar = Calendar.getInstance();
        int iYear = calendar.get(Calendar.YEAR);
        int iMon = calendar.get(Calendar.MONTH) + 1;
        int iDay = calendar.get(Calendar.DATE);
        String str = String.valueOf(iYear + iMon + iDay);
        
    	String strOld = LauncherPreferences.getStringForKey(context, "privinex_homee_last_sent_widjet_time_search");
	    	if( strOld != null && str != null ) {
	    	if( strOld.length() == 0) {
	        	LauncherPreferences.setStringForKey(context, str, "privinex_homee_last_sent_widjet_time_search");
	    	}
	    	else if( strOld.equals(str) == false) {
                // The SDK call below runs only when Launcher.partyTrackEnabled is true.
                if (Launcher.partyTrackEnabled != false) {
                	new it.partytrack.sdk.a.k((byte) 0).start();
                }
	    		
                // report the current theme
                if (isNetworkConnected(context) == true) {
                	// The theme package name becomes the last path segment of the report URL, with
                	// the default-theme marker replaced by "default"; the fixed parameter is
                	// appended next and the URL goes through sendBirEvent, which checks the
                	// network again.
                	String currentThemeName = getThemeName(context);
                	
                	String strURL = "http://rdsig.yahoo.co.jp/smartphone/app/android/homee_theme/current/";

                	if (currentThemeName.equals("CF.Launcher.Default theme"))
                		currentThemeName = "default";
                	strURL += currentThemeName;

            		strURL += "/RV=1/RU=";
            		final String strParameter = "aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--";
            		strURL += strParameter;

                	sendBirEvent(context, strURL);
                }
                
            	// These two updates run even when the device is offline, so a report that was not
            	// sent is not retried for the same day key.
            	LauncherPreferences.setStringForKey(context, str, "privinex_homee_last_sent_widjet_time_search");
            	LauncherPreferences.setDropQuickActionAccept(context, true);
	    	}
	    }
    }
    
    /**
     * Returns the stored theme package name, with the default-theme marker passed to
     * LauncherPreferences as the value to use when none is stored.
     */
    public static String getThemeName(Context context) {
    	String currentThemeName = LauncherPreferences.getThemePackageName(context, "CF.Launcher.Default theme");
    	if (currentThemeName.equals("CF.Launcher.Default theme"))
    	{
    		return "CF.Launcher.Default theme";
    	}
    	else
    	{
    		return currentThemeName;
    	}
    }

    /**
     * Exact, case-sensitive comparison of Build.MODEL with a single model string.
     */
    public static boolean isSH04E() {
    	return Build.MODEL.equals("SH-04E");
    }

    /**
     * Sends the first-day event only while fewer than 1440 minutes (24 times 60) have passed since
     * the stored first-create time and this app is not marked as default home. Example: a first
     * time of 1000 and a current value of 2000 give 1000 minutes, so the event is sent; 3000 gives
     * 2000, and markDefaultHomeHomee is called instead. A stored time of 0 also leads to the mark.
     */
    public static void sendDailyReportIfDue(Context context) {
    	if(LauncherPreferences.isDefaultHomeHomee(context))
    		return;
		
		long firstTime = LauncherPreferences.getFirstCreateTime( context );
		long minutes = Utilities.currentMinutes() - firstTime;
		boolean isWithinOneDay = false;

		if (firstTime != 0 && minutes < 1440l) {
			isWithinOneDay = true;
		}
		
		if( isWithinOneDay == false) {
			LauncherPreferences.markDefaultHomeHomee(context);
		}
		else {
			try {
				// The URL resource differs when LauncherPreferences.isPreinstalledTheme is true;
				// exceptions from the lookup or the send are swallowed.
				String url = context.getString(LauncherPreferences.isPreinstalledTheme(context) ? R.string.URL_BIR_FOR_24_DEF_PREINSTALL_MODEL : R.string.URL_BIR_FOR_24_DEF);
				Utilities.sendBirEventFor24(context, url);
			} catch (Exception e) {
			}
		}
    }
    
    /**
     * Describes each workspace item not in container -101 as
     * "[screen=s/last,type=t,Cell(x,y),span(w,h)]", where last is Launcher.screenCount minus one,
     * e.g. "[screen=0/4,type=0,Cell(1,2),span(1,1)]". An empty list gives "-"; an exception,
     * including one from a null list, appends "-" after any entries already written.
     */
    public static String describeWorkspaceLayout() {
        final StringBuffer ret = new StringBuffer();
        ArrayList infos = LauncherModel.getWorkspaceItems();
        
        try {
	        int size = infos.size();
	        if( size > 0 ) {
		        for (int index = 0; index < size; index++) {
		        	ShortcutItemInfo info = (ShortcutItemInfo) infos.get(index);
		            if (info.container != -101) {
		                ret.append("[screen=" + info.screen + "/" + (Launcher.screenCount-1) 
		                				+ ",type=" + info.itemType 
		                				+ ",Cell(" + info.cellX + "," + info.cellY + ")"
		                				+ ",span(" + info.spanX+ "," + info.spanY + ")"
		                				+ "]");
		            }
		        }
	        }
	        else {
	        	ret.append("-");
	        }
        } catch(Exception e) {
        	ret.append("-");
        }

        return String.valueOf(ret);
    }
    
    /**
     * Maps each installed recommended package to a BrowserEntry of label, package name and
     * explanation text from resources; the fifteen branches match the fifteen names in
     * getRecommendedPackages, and the result keeps the installed-list order.
     */
    public static final ArrayList getRecommendedApps(Context context) {
    	ArrayList recommendList = new ArrayList();

    	ArrayList foundApps = getRecommendedPackages(context);
		
		int count = foundApps.size();
		if (count != 0) {
			String pName;
			final Resources r = context.getResources();
	    	for (int index = 0; index < count; index++) {
	    		pName = (String)foundApps.get(index);
                if( pName.equals(r.getString(R.string.com_privinex_picfi)) ) {
                	final String initialText = r.getString(R.string.com_privinex_picfi_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_pictapic)) ) {
                	final String initialText = r.getString(R.string.com_privinex_pictapic_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_zutomayotv)) ) {
                	final String initialText = r.getString(R.string.com_privinex_zutomayotv_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_ufu)) ) {
                	final String initialText = r.getString(R.string.com_privinex_ufu_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_petapic_new)) ) {
                	final String initialText = r.getString(R.string.com_privinex_petapic_new_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_picgraph)) ) {
                	final String initialText = r.getString(R.string.com_privinex_picgraph_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_acjo)) ) {
                	final String initialText = r.getString(R.string.com_privinex_acjo_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_suko)) ) {
                	final String initialText = r.getString(R.string.com_privinex_suko_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_thuna)) ) {
                	final String initialText = r.getString(R.string.com_privinex_thuna_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_capsule)) ) {
                	final String initialText = r.getString(R.string.com_privinex_capsule_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_mlangladesh)) ) {
                	final String initialText = r.getString(R.string.com_privinex_mlangladesh_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_tale)) ) {
                	final String initialText = r.getString(R.string.com_privinex_tale_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_ocha)) ) {
                	final String initialText = r.getString(R.string.com_privinex_ocha_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_yopi)) ) {
                	final String initialText = r.getString(R.string.com_privinex_yopi_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
                else if( pName.equals(r.getString(R.string.com_privinex_kyopon)) ) {
                	final String initialText = r.getString(R.string.com_privinex_kyopon_explanation);
                	recommendList.add(new BrowserEntry( getAppLabel(context, pName), pName, initialText ) );
                }
	    	}
		}
    	
    	return recommendList;
    }
    
    /**
     * Filters the installed applications against fifteen package names from string resources; an
     * exception from the package query leaves the list null and the result empty.
     */
    private static final ArrayList getRecommendedPackages(Context context) {
    	
    	ArrayList listApps = new ArrayList();

	    final PackageManager pm = context.getPackageManager();

	    List<ApplicationInfo> packages = null;
	    
	    try {
	    	packages = pm.getInstalledApplications(0);
	    } catch(Exception e) {};
	    
		ArrayList installedApps = new ArrayList();
		
		final Resources r = context.getResources();
		installedApps.add(r.getString(R.string.com_privinex_picfi));
		installedApps.add(r.getString(R.string.com_privinex_pictapic));
		installedApps.add(r.getString(R.string.com_privinex_zutomayotv));
		installedApps.add(r.getString(R.string.com_privinex_ufu));
		installedApps.add(r.getString(R.string.com_privinex_petapic_new));
		installedApps.add(r.getString(R.string.com_privinex_picgraph));
		installedApps.add(r.getString(R.string.com_privinex_suko));
		installedApps.add(r.getString(R.string.com_privinex_acjo));
		installedApps.add(r.getString(R.string.com_privinex_thuna));
		installedApps.add(r.getString(R.string.com_privinex_capsule));
		installedApps.add(r.getString(R.string.com_privinex_mlangladesh));
		installedApps.add(r.getString(R.string.com_privinex_tale));
		installedApps.add(r.getString(R.string.com_privinex_ocha));
		installedApps.add(r.getString(R.string.com_privinex_yopi));
		installedApps.add(r.getString(R.string.com_privinex_kyopon));
		
		ApplicationInfo appInfo = null;
		int index, count;
		index = 0;
		if (packages != null) {
			count = packages.size();
			if (count > 0) {
				String pName;
			    // Loop through the list of installed packages and see if the selected
			    // app is in the list
				for (; index < count; index++) {
					appInfo = packages.get(index);
					pName = appInfo.packageName;
				    if (installedApps.contains(pName)) { // regardless of launcher apps or not
				    	listApps.add(pName);
			        } 
		        }
			}
		}

	    return listApps;
    }

    /**
     * Builds a KeyValueEntry of label and package name for each installed related app, then one
     * more entry whose key and value are both the more-apps label; the loop runs count + 1 times
     * so that this entry lands after all apps. Two found apps give [A, B, more], and none gives an
     * empty list without the extra entry.
     */
    public static final ArrayList getRelatedAppItems(Context context) {
    	ArrayList relatedAppItems = new ArrayList();
    	
    	ArrayList foundApps = getRelatedPackages(context);
		
		int count = foundApps.size();
		if (count != 0) {
			final String quickActionItemLabel= context.getResources().getString(R.string.type_moreapp_privinex_apps);
			String packageName;
			int itemIndex = 0;
	    	for (int index = 0; index < count + 1; index++) {
	    		if (index == count) {
		    		relatedAppItems.add(new KeyValueEntry(quickActionItemLabel, quickActionItemLabel));
		    		break;
	    		}
	    		else {
		    		packageName= (String)foundApps.get(index);
	    			// itemIndex grows in step with index, so inserting at itemIndex is the same as
	    			// appending at the end.
	    			relatedAppItems.add(itemIndex, new KeyValueEntry(getAppLabel(context, packageName), packageName));
	    		}
	    		itemIndex++;
	    	}
		}
    	
    	return relatedAppItems;
    }
    
    /**
     * Same filtering over sixteen package names from string resources; an exception from the
     * package query leaves the result empty.
     */
    private static final ArrayList getRelatedPackages(Context context) {
    	ArrayList listApps = new ArrayList();

	    final PackageManager pm = context.getPackageManager();

	    List<ApplicationInfo> packages = null;
	    
	    try {
	    	packages = pm.getInstalledApplications(0);
	    } catch(Exception e) {};
	    
		ArrayList installedApps = new ArrayList();
		
		final Resources r = context.getResources();
		installedApps.add(r.getString(R.string.package_name_focust));
		installedApps.add(r.getString(R.string.package_name_pictapic));
		installedApps.add(r.getString(R.string.package_name_pinapic));
		installedApps.add(r.getString(R.string.package_name_twipoka));
		installedApps.add(r.getString(R.string.package_name_atodake));
		installedApps.add(r.getString(R.string.package_name_texapic));
		installedApps.add(r.getString(R.string.package_name_pocah));
		installedApps.add(r.getString(R.string.package_name_picfee));
		installedApps.add(r.getString(R.string.package_name_picastack));
		installedApps.add(r.getString(R.string.package_name_picfuku));
		installedApps.add(r.getString(R.string.package_name_picqu));
		installedApps.add(r.getString(R.string.package_name_picfi));
		installedApps.add(r.getString(R.string.package_name_oxpro));
		installedApps.add(r.getString(R.string.package_name_petapic));
		installedApps.add(r.getString(R.string.package_name_caco));
		installedApps.add(r.getString(R.string.package_name_ladder));
		
		ApplicationInfo app = null;
		int index, count;
		index = 0;
		if (packages != null) {
			count = packages.size();
			if (count > 0) {
				String pName;
			    // Loop through the list of installed packages and see if the selected
			    // app is in the list
				for (; index < count; index++) {
					app = packages.get(index);
					pName = app.packageName;
				    if (installedApps.contains(pName)) { // regardless of launcher apps or not
				    	listApps.add(pName);
			        }
		        }
			}
		}

	    return listApps;
    }
    
}
