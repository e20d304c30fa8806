package com.privinex.launcher2.newsfeed.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.privinex.launcher2.newsfeed.network.ApiRecorder;
import com.privinex.stub.LauncherServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the screen tests share: the stand-in servers, the network switch and waiting for data. */
public final class NewsScreens {

    private NewsScreens() {
    }

    public static void startServers() {
        ApiRecorder.startServer();
        try {
            LauncherServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper (network answers, loaders, layout) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started for a result, or null. */
    public static ShadowActivity.IntentForResult nextForResult(Activity from) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode >= 0) {
                return r;
            }
        }
        return null;
    }

    /** Waits for the screen to start another for a result. */
    public static ShadowActivity.IntentForResult awaitForResult(final Activity from) {
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (found[0] = nextForResult(from)) != null);
        return found[0];
    }

    /** The next activity the screen started of the given class (others are skipped), or fails. */
    public static Intent started(Activity from, Class<?> screen) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        fail("not started: " + screen.getSimpleName());
        return null;
    }
}
