package com.privinex.launcher2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.privinex.launcher2.auxiliary.AppLockSettingActivity;
import com.privinex.launcher2.dialogfragment.PasswordDialogFragment;
import com.privinex.launcher2.lockscreen.LockService;
import com.privinex.launcher2.notification_launcher.NotificationLauncherService;
import com.privinex.launcher2.notification_launcher.NotificationLauncherSuggestDialog;

import java.util.ArrayList;

/**
 * The home screen: the desktop pages (Workspace) and the all-apps panel with its tabs (all apps,
 * history, widgets, themes). It starts on the panel's theme tab; Home switches between the
 * panel and the desktop.
 */
public class Launcher extends Activity implements View.OnClickListener {

    /** The running launcher, or null. */
    public static Launcher instance;
    /** Desktop page count; LauncherApplication raises it to the stored count. */
    public static int screenCount;
    public static int defaultScreen;
    public static boolean screensLoop;
    /** Set when the process is about to be restarted for a new setting or theme. */
    public static boolean restarted;
    public static boolean partyTrackEnabled;
    public static boolean isSelectDialogCanceled;

    private static final String THEME_DEFAULT = "CF.Launcher.Default theme";
    private static final int HISTORY_SIZE = 100;

    /** False while a theme switch is restarting the process. */
    public boolean isActive;

    private LauncherModel model;
    private Workspace workspace;
    private AppsCustomizeTabHost appsCustomizeTabHost;
    private AppsCustomizePagedView appsCustomizeContent;
    private AppsCustomizePagedView historyContent;

    /** True while a theme other than the default one is applied. */
    public static boolean isThemeApplied(Context context) {
        return !THEME_DEFAULT.equals(LauncherPreferences.getThemePackageName(context, THEME_DEFAULT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isActive = true;
        model = ((LauncherApplication) getApplication()).initModel(this);
        screensLoop = LauncherPreferences.isDesktopScreensLoop(this);
        defaultScreen = (screenCount - 1) / 2;

        setContentView(R.layout.launcher);
        workspace = (Workspace) findViewById(R.id.workspace);
        findViewById(R.id.all_apps_button).setOnClickListener(this);
        appsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        appsCustomizeContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        historyContent = (AppsCustomizePagedView) findViewById(R.id.apps_history_content);
        DragController dragController = new DragController();
        appsCustomizeContent.setup(this, dragController);
        historyContent.setup(this, dragController);
        AppsCustomizeThemePane themePane = (AppsCustomizeThemePane) findViewById(R.id.apps_customize_theme_pane);
        themePane.setPane();
        themePane.setup(this, dragController);
        themePane.setThemes();

        bindWorkspace();
        workspace.moveToDefaultScreen();
        appsCustomizeContent.updateApps(model.getAllApps());
        // The widgets tab lists the installed widgets only; left without setup, a tap opens nothing.
        ((AppsCustomizePagedView) findViewById(R.id.apps_widget_content)).updateApps(model.getWidgets());
        updateHistory();
        appsCustomizeTabHost.setCurrentTab(AccessibleTabView.THEME);
        // While the lock is on, the lock service shows the lock screen on screen off/on.
        if (LauncherPreferences.isLockEnabled(this)) {
            startService(new Intent(this, LockService.class));
        }
        // The ongoing notification (switched on once while another app, or none, is the home),
        // and its suggestion while it is off.
        NotificationLauncherService.startIfNeeded(getApplicationContext());
        NotificationLauncherSuggestDialog.showIfNeeded();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Home while the launcher shows: the panel closes to the desktop, the desktop opens the panel.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            if (isAllAppsVisible()) {
                showWorkspace(true);
            } else {
                showAllApps();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isAllAppsVisible()) {
            showWorkspace(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.all_apps_button) {
            showAllApps();
        }
    }

    public LauncherModel getModel() {
        return model;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public AppsCustomizePagedView getAppsCustomizeContent() {
        return appsCustomizeContent;
    }

    /** Reads the apps and the installed themes again (sort order, installs) and shows them. */
    public void refreshAllApps() {
        model.loadAllApps();
        appsCustomizeContent.updateApps(model.getAllApps());
        updateHistory();
        AppsCustomizeThemePagedView.refreshThemes(this);
        ((AppsCustomizeThemePagedView) findViewById(R.id.theme_view)).setThemes();
    }

    /** Shows the desktop items of the favorites table on screenCount pages. */
    void bindWorkspace() {
        workspace.bind(this, LauncherModel.getWorkspaceItems(), screenCount);
    }

    public boolean isAllAppsVisible() {
        return appsCustomizeTabHost.getVisibility() == View.VISIBLE;
    }

    /** The panel counts as the launcher's open panel. */
    public boolean isPanelOpen() {
        return isAllAppsVisible();
    }

    public void closePanel(boolean animated) {
        showWorkspace(animated);
    }

    public void showWorkspace(boolean animated) {
        appsCustomizeTabHost.setVisibility(View.GONE);
        workspace.moveToDefaultScreen();
    }

    void showAllApps() {
        appsCustomizeTabHost.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the theme tab's badge with its icon and pressed icon, or takes it away. The last
     * argument is 0 from every caller.
     */
    public void updateAllAppsThemeIcon(boolean badge, int iconId, int pressedIconId, int unused) {
        appsCustomizeTabHost.setThemeTabBadge(badge, getResources().getDrawable(iconId),
                getResources().getDrawable(pressedIconId));
    }

    /** Opens an app; a locked one asks for the app-lock password first. */
    void startAppSafely(AppInfo info) {
        String passkey = AppLockSettingActivity.loadPasskey(this);
        if (info.locked && passkey.length() > 0) {
            PasswordDialogFragment dialog = new PasswordDialogFragment();
            dialog.setPass(passkey, info.intent, this);
            dialog.show(getFragmentManager(), "password_dialog");
            return;
        }
        if (startActivitySafely(info.intent)) {
            addToHistory(info);
        }
    }

    boolean startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** The launch history: one line per launch, the latest first, at most HISTORY_SIZE. */
    private void addToHistory(AppInfo info) {
        String history = info.componentName.flattenToShortString() + "\n"
                + LauncherPreferences.getAppHistory(this);
        String[] lines = history.split("\n");
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < lines.length && i < HISTORY_SIZE; i++) {
            kept.append(lines[i]).append('\n');
        }
        LauncherPreferences.setAppHistory(this, kept.toString());
        updateHistory();
    }

    /** The history tab: the apps opened lately, the latest first. */
    private void updateHistory() {
        ArrayList<AppInfo> recent = new ArrayList<AppInfo>();
        for (String line : LauncherPreferences.getAppHistory(this).split("\n")) {
            for (Object o : model.getAllApps()) {
                AppInfo info = (AppInfo) o;
                if (info.componentName.flattenToShortString().equals(line) && !recent.contains(info)) {
                    recent.add(info);
                }
            }
        }
        historyContent.updateApps(recent);
    }
}
