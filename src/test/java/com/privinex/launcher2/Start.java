/*
 * Runs the app by hand under Robolectric rather than as part of the test run. It turns system
 * properties into an intent and hands it to whatever the package manager resolves: an activity, a
 * service or a broadcast. It then lets the main looper and other threads settle and follows up to
 * three screens the app opens inside its own package. Finally it renders the topmost visible
 * window to a PNG and prints the visible texts of that window. The stub servers and widget
 * providers are set up before the launch, so the started code finds them.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.privinex.stub.LauncherServer;
import com.privinex.stub.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, the host here (README): starts the intent given by
 * -Dstart.intent (default: the HOME intent; else an action, or a component "pkg/.Class" or a
 * class name) with the extras of -Dstart.extras ("k=v,n:int=5,b:bool=true"), as the platform would
 * start it: an activity, a service or a broadcast. It lets the main looper run, follows the
 * screens that the app then starts, saves a PNG of the top window (-Dstart.png, default
 * target/start.png) and prints the texts it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Both servers are started before anything is launched, so they are already running when
        // the launched component's work begins.
        LauncherServer.start();
        NewsServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The platform lists the app's widget providers (its manifest's receivers) as installed.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // Each receiver in this package that answers the widget update action is registered as an
        // installed provider; if there are none, the loop adds nothing.
        for (ResolveInfo widget : app.getPackageManager().queryBroadcastReceivers(update, 0)) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            // The provider component pairs this app's package with the receiver's class name, and
            // providerInfo keeps the resolved receiver info.
            info.provider = new ComponentName(app, widget.activityInfo.name);
            info.providerInfo = widget.activityInfo;
            shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        }
        // Screens that the application started on its own (the first-run guide) are not followed.
        shadowOf(app).clearNextStartedActivities();
        // The intent is built only after the first-run screens have been cleared, so the follow-up
        // loop below sees just the screens opened by this launch.
        Intent intent = intentFromArguments(app.getPackageName());
        PackageManager pm = app.getPackageManager();
        // Both lookups run first, and an activity wins when both match; if neither matches, the
        // intent is sent as a broadcast, so an unknown target does not fail here.
        ResolveInfo activity = pm.resolveActivity(intent, 0);
        ResolveInfo service = pm.resolveService(intent, 0);
        if (activity != null) {
            startActivity(intent, activity.activityInfo);
        } else if (service != null) {
            ServiceInfo si = service.serviceInfo;
            // asSubclass throws ClassCastException when the resolved class is not a Service.
            Class<? extends Service> c = Class.forName(si.name).asSubclass(Service.class);
            // Calls onCreate and then onStartCommand with flags 0 and start id 1, as a first start
            // would.
            Robolectric.buildService(c, intent).create().startCommand(0, 1);
        } else {
            app.sendBroadcast(intent);
        }
        settle();
        // Screens the started part opens in turn (a splash screen's next screen, a guide, ...).
        for (int i = 0; i < 3; i++) {
            // At most three follow-up screens are opened. The loop stops at the first intent that
            // is missing, that no activity resolves, or that resolves to another package, such as
            // a browser page.
            Intent next = shadowOf(app).getNextStartedActivity();
            ResolveInfo ri = next == null ? null : pm.resolveActivity(next, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                break;
            }
            startActivity(next, ri.activityInfo);
            settle();
        }
        // A null result means no root is both visible and wider than zero; the run then ends
        // without writing an image.
        View top = topWindow();
        if (top == null) {
            System.out.println("START: no window is shown");
            return;
        }
        // A relative path resolves against the working directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        // getAbsoluteFile gives even a bare file name a parent directory, and mkdirs creates that
        // directory when it is missing.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // Math.max keeps both sizes at least 1, because createBitmap rejects zero; a root of
        // height 0 yields an image 1 pixel high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()),
                Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: window " + top.getClass().getName() + " saved to " + png.getAbsolutePath());
        printTexts(top);
    }

    /**
     * Empty or "home" (any case) gives a HOME intent restricted to this package. A target
     * containing "/" is unflattened, and in "pkg/.Class" the leading dot is prefixed with "pkg".
     * Otherwise the character after the last dot decides: uppercase means a class in this package
     * ("Settings" checks index 0, since lastIndexOf returns -1), and lowercase means an action. A
     * target ending in a dot throws StringIndexOutOfBoundsException.
     */
    private static Intent intentFromArguments(String pkg) {
        String target = System.getProperty("start.intent", "");
        Intent intent;
        if (target.isEmpty() || target.equalsIgnoreCase("home")) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(pkg);
        } else if (target.contains("/")) {
            intent = new Intent().setComponent(ComponentName.unflattenFromString(target));
        } else if (Character.isUpperCase(target.charAt(target.lastIndexOf('.') + 1))) {
            intent = new Intent().setComponent(new ComponentName(pkg, target));
        } else {
            intent = new Intent(target).setPackage(pkg);
        }
        // Example: "k=v,n:int=5,b:bool=true" gives the String "v", the int 5 and the boolean true.
        // An empty property splits into one empty entry, which has no '=' and is skipped, as is
        // any entry with '=' at index 0. Values may contain '=' but not ','.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (key.endsWith(":int")) {
                    // The 4 strips ":int"; a value that is not a number throws
                    // NumberFormatException.
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":bool")) {
                    // The 5 strips ":bool"; any value other than "true" (ignoring case) gives
                    // false.
                    intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    /**
     * setup drives the activity through create, start, postCreate, resume and visible, so it is
     * laid out before the window is read.
     */
    private static void startActivity(Intent intent, ActivityInfo info) throws ClassNotFoundException {
        Class<? extends Activity> c = Class.forName(info.name).asSubclass(Activity.class);
        Robolectric.buildActivity(c, intent).setup();
    }

    /** Lets the main looper and the app's background work (network, threads) finish. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of draining the main looper and sleeping 100 ms give other threads about
        // two seconds to post results; the final drain picks up what they posted during the last
        // sleep.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static View topWindow() throws Exception {
        // The root view of each added window is read from this private list by reflection.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(WindowManagerGlobal.getInstance());
        // The scan runs from the end, so the most recently added root that is visible and wider
        // than zero wins, for example a dialog above its activity.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).getVisibility() == View.VISIBLE && roots.get(i).getWidth() > 0) {
                return roots.get(i);
            }
        }
        return null;
    }

    /**
     * Walks the tree depth-first in order; a view that is not VISIBLE hides its whole subtree, and
     * empty texts are not printed.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("START: text \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
