package com.privinex.dieyobbo;

import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.launcher2.R;
import com.privinex.launcher2.appwidget.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.privinex.launcher2.auxiliary.HelperApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverLayViewServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    /** Opens the panel by clicking the edge strip and returns its list. */
    private StickyListHeadersListView openPanel() {
        for (View strip : windows()) {
            if (strip instanceof OverlayView) {
                strip.performClick();
            }
        }
        for (View window : windows()) {
            if (window.findViewById(R.id.list) instanceof StickyListHeadersListView) {
                return (StickyListHeadersListView) window.findViewById(R.id.list);
            }
        }
        throw new AssertionError("no panel");
    }

    private static String label(StickyListHeadersListView list, int position) {
        return ((AppInfo) list.getAdapter().getItem(position)).label;
    }

    @Test
    public void panelShowsSlotsAndRecentApps_andTheChooserFillsASlot() {
        install("com.example.older", "Older", 1000L);
        install("com.example.newer", "Newer", 2000L);
        ActivityManager.RecentTaskInfo recent = new ActivityManager.RecentTaskInfo();
        recent.baseIntent = new Intent().setComponent(new ComponentName("com.example.older", "com.example.older.Main"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setRecentTasks(Collections.singletonList(recent));
        // HomeeSettingActivity turns the overlay on with this intent, then shows the hint.
        ServiceController<OverLayViewService> service = Robolectric.buildService(OverLayViewService.class,
                new Intent(app, OverLayViewService.class)).create().startCommand(0, 1);
        ClingOverlayActivity cling = Robolectric.buildActivity(ClingOverlayActivity.class).setup().get();

        // The installed apps, newest update first.
        assertEquals("Newer", ((AppInfo) OverLayViewService.installedApps.get(0)).label);
        assertEquals("Older", ((AppInfo) OverLayViewService.installedApps.get(1)).label);

        StickyListHeadersListView list = openPanel();
        assertTrue(cling.isFinishing());
        // 3 empty slots, the store, then the recent app; the installed apps stay for the chooser.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.setting_list_header), label(list, 0));
        assertEquals(app.getString(R.string.open_homee_me_label), label(list, 3));
        assertEquals("Older", label(list, 4));
        assertEquals(2, list.getAdapter().getHeaderId(4));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.checkIcon).getVisibility());
        assertEquals(app.getString(R.string.panel_header_recent), ((TextView) list.getAdapter()
                .getHeaderView(4, null, list).findViewById(R.id.headerText)).getText().toString());

        // Long-pressing slot 0 opens the chooser, which lists every installed app after "clear".
        list.getWrappedList().getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(AppChooseDialogActivity.class.getName(), choose.getComponent().getClassName());
        Robolectric.buildActivity(AppChooseDialogActivity.class, choose).setup();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals(app.getString(R.string.app_choose_dialog_clear),
                ((AppInfo) choices.getAdapter().getItem(0)).label);
        choices.performItemClick(null, 2, choices.getAdapter().getItemId(2));

        list = openPanel();
        assertEquals("Older", label(list, 0));
        list.getWrappedList().getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("com.example.older.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void theChooserStillFillsASlotAfterItIsRecreated() {
        install("com.example.older", "Older", 1000L);
        Robolectric.buildService(OverLayViewService.class, new Intent(app, OverLayViewService.class)).create();
        openPanel().getWrappedList().getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        ActivityController<AppChooseDialogActivity> chooser =
                Robolectric.buildActivity(AppChooseDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        chooser.recreate();
        // the dialog the system restored
        Fragment restored = chooser.get().getFragmentManager().getFragments().get(0);
        ListView choices = (ListView) ((DialogFragment) restored).getDialog().findViewById(R.id.list);
        choices.performItemClick(null, 1, choices.getAdapter().getItemId(1));
        assertEquals("Older", label(openPanel(), 0));
    }

    @Test
    public void withoutInstalledAppsTheServiceStops() {
        OverLayViewService service = Robolectric.buildService(OverLayViewService.class,
                new Intent(app, OverLayViewService.class)).create().get();
        assertEquals(app.getString(R.string.no_installed_apps_overlayservice), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void searchButtonOpensTheSearchScreenFromThePanel() {
        install("com.example.older", "Older", 1000L);
        Robolectric.buildService(OverLayViewService.class, new Intent(app, OverLayViewService.class)).create();
        View panel = openPanel().getRootView();
        panel.findViewById(R.id.search_btn).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra(SearchActivity.EXTRA_FROM_SEARCH_ID, 0));
        assertTrue(windows().get(windows().size() - 1) instanceof OverlayView);
        assertEquals(1, windows().size());
    }
}
