/*
 * Long-running service that shows DialogActivity prompts on a schedule. On its first start it
 * posts two-day and four-day tasks on a Handler. On later starts it shortens those delays by the
 * minutes already counted, read from the creation and destroy times kept in the "pref"
 * preferences. onStartCommand adds a weekly Timer task, and a screen-on receiver is registered for
 * the service's lifetime; the task, receiver and thread helpers are each constructed with this
 * service. onDestroy cancels the pending work, starts CheckDestroyThread and then starts the
 * service again.
 */
package com.privinex.launcher2;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;

public class LocalPushDialogService extends Service {
    /**
     * Bound to the thread that creates the service, so posted tasks run there; both delayed tasks
     * are posted and removed through this handler.
     */
    final Handler handler = new Handler();

    private final String prefName = "LOCK_PREF";
    SharedPreferences prefs;
    private ScreenOnReceiver screenOnReceiver = null;
    private Timer timer;
    /**
     * Set to the destroy time in onDestroy before CheckDestroyThread starts; onCreate reads a
     * separate local value from preferences.
     */
    long destroyedAt = 0;
    /**
     * 172800000 ms is 48 hours, which onCreate also expresses as 2880 minutes; four days is 5760
     * minutes, and WEEK_MILLS is seven days.
     */
    private static final long TWO_DAYS_MILLS = 172800000;
    private static final long FOUR_DAYS_MILLS = TWO_DAYS_MILLS * 2;
    private static final long WEEK_MILLS = 604800000;

    /**
     * Removes the given runnable first so that the same pending task cannot show the dialog again.
     * The intent gets activity id 2 for a first local push, 8 for a later one and 9 otherwise, and
     * NeverShowDialogThread is started with the same isLocalPush flag.
     */
    void showDialog(Handler handler, Runnable runnable, String title, String message,
            boolean isLocalPush, boolean isFirst) {
        Context applicationContext = getApplicationContext();
        handler.removeCallbacks(runnable);
        Intent intent = new Intent(applicationContext, DialogActivity.class);
        intent.putExtra("privinex_homee_dialog_title", title);
        intent.putExtra("privinex_homee_dialog_message", message);
        if (isLocalPush) {
            if (isFirst) {
                intent.putExtra("privinex_homee_dialog_activity_id", 2);
            } else {
                intent.putExtra("privinex_homee_dialog_activity_id", 8);
            }
        } else {
            intent.putExtra("privinex_homee_dialog_activity_id", 9);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
        // Launcher.instance may be absent; the exception is ignored so the dialog still opens.
        try {
            Launcher.instance.overridePendingTransition(0, 0);
        } catch (Exception e) {

        }
        new NeverShowDialogThread(this, "NeverShowDialog", applicationContext, isLocalPush).start();
    }

    boolean isNotDefaultHome() {
        String homePackage = Utilities.getDefaultHomePackage(getApplicationContext());
        // && binds tighter than ||, so this is true when no home package is found or when a
        // non-empty one differs from this app; an empty string gives false.
        return homePackage == null
                || homePackage.length() != 0 && !homePackage.equals(getPackageName());
    }

    void showInfoDialog() {
        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
        Resources res = getResources();
        intent.putExtra("privinex_homee_dialog_title", res.getString(R.string.info_dialog_title));
        intent.putExtra("privinex_homee_dialog_message", res.getString(R.string.info_dialog_message));
        intent.putExtra("privinex_homee_dialog_activity_id", 9);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        try {
            Launcher.instance.overridePendingTransition(0, 0);
        } catch (Exception e) {

        }
    }

    public static boolean isServiceRunning(Context context) {
        // Compared with the running service's class name, so this matches only when the
        // application package equals this class's Java package.
        String serviceName = context.getPackageName() +
                ".LocalPushDialogService";

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager != null) {
            List<ActivityManager.RunningServiceInfo> runServiceList = manager
                    .getRunningServices(Integer.MAX_VALUE);

            if (runServiceList == null) {
                return false;
            }

            for (int i = 0; i < runServiceList.size(); i++) {
                if (runServiceList.get(i).service.getClassName().equals(
                        serviceName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onCreate() {

        Utilities.sendCrashReport(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenOnReceiver = new ScreenOnReceiver(this);
        try {
            registerReceiver(screenOnReceiver, intentFilter);
        } catch (Exception e) {

        }

        // prefs is loaded lazily, here or in onDestroy, whichever runs first.
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        }

        boolean isFirstTime = prefs.getBoolean("privinex_homee_localpush_service_first", true);
        boolean neverShowTwoDays =
                prefs.getBoolean("privinex_homee_dialog_never_show_two_days", false);
        boolean neverShowFourDays =
                prefs.getBoolean("privinex_homee_dialog_never_show_four_days", false);

        // On the first start each task gets its full delay unless its never-show flag is set.
        if (isFirstTime) {
            // 初回サービス起動（インストール後）
            if(!neverShowTwoDays) {
                handler.postDelayed(neverShowTwoDaysTask, TWO_DAYS_MILLS);
            }
            if(!neverShowFourDays) {
                handler.postDelayed(neverShowFourDaysTask, FOUR_DAYS_MILLS);
            }

            FirstLaunchDialogThread checkDialogThread =
                    new FirstLaunchDialogThread(this, "first");
            checkDialogThread.start();
        } else {
            long createdAt =
                    prefs.getLong("privinex_homee_localpush_service_create", 0);
            long destroyedAt =
                    prefs.getLong("privinex_homee_localpush_service_destroy", 0);
            // Times are in minutes; a missing destroy time (0) is replaced by the current time.
            if(destroyedAt == 0) {
                destroyedAt = Utilities.currentMinutes();
            }

            // Minutes already counted toward the deadlines. Example: 1000 minutes gives a two-day
            // delay of 172800000 - 60000000 = 112800000 ms and a four-day delay of 285600000 ms.
            // 3000 minutes skips the two-day task and waits (5760 - 3000) * 60000 = 165600000 ms.
            // 5760 or more schedules nothing.
            long availabledTime = destroyedAt - createdAt;

            if(availabledTime < (TWO_DAYS_MILLS/1000/60)) {
                if(!neverShowTwoDays) {
                    handler.postDelayed(neverShowTwoDaysTask,
                                        TWO_DAYS_MILLS - availabledTime * 60 * 1000);
                }
                if(!neverShowFourDays) {
                    handler.postDelayed(neverShowFourDaysTask,
                                        FOUR_DAYS_MILLS - availabledTime * 60 * 1000);
                }

            } else if(availabledTime >= (TWO_DAYS_MILLS/1000/60) &&
                      availabledTime < (FOUR_DAYS_MILLS/1000/60)) {
                if(!neverShowFourDays) {
                    handler.postDelayed(neverShowFourDaysTask,
                                        ((FOUR_DAYS_MILLS/1000/60) - availabledTime) * 60 * 1000);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Cancels any earlier timer so that repeated start commands do not stack weekly tasks; the
        // first run comes one week after this start and then repeats weekly.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        WeeklyDialogTask timerTask = new WeeklyDialogTask(this);
        timer.schedule(timerTask, WEEK_MILLS, WEEK_MILLS);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    final Runnable neverShowTwoDaysTask = new NeverShowTwoDaysTask(this);

    final Runnable neverShowFourDaysTask = new NeverShowFourDaysTask(this);

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyedAt = Utilities.currentMinutes();
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        }

        // Pending tasks and the timer are dropped here because onCreate recomputes and reposts
        // them on the next start.
        handler.removeCallbacks(neverShowTwoDaysTask);
        handler.removeCallbacks(neverShowFourDaysTask);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        CheckDestroyThread checkDestroyThread = new CheckDestroyThread(this, "destory");
        checkDestroyThread.start();

        if(screenOnReceiver != null) {
            try {
                unregisterReceiver(screenOnReceiver);
            } catch (Exception e) {

            }
        }

        // stopSelf followed by startService requests a new instance of this class, so the service
        // starts again right after being destroyed.
        stopSelf();
        startService(new Intent(getApplicationContext(), getClass()));
    }
}
