package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.data.model.BaseModel;
import com.galsavik.jse.data.model.CallLogDate;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads3.MultiRoleHolder;
import entity.CallLogEntry;
import host.AppTestRunner;

/** The Recents tab as MainActivity shows it, with calls in the device's call log. */
@RunWith(AppTestRunner.class)
public class RecentsTabTest {
    private static final long DAY = 24L * 3600 * 1000;
    private MainTabs tabs;
    private MainActivity main;
    private long now;

    @Before
    public void setUp() throws Exception {
        tabs = new MainTabs().start();
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        tabs.stop();
    }

    private CallLogFragment recents() {
        main = tabs.open();
        MainTabs.showTab(main, R.id.navigation_log);
        CallLogFragment fragment = (CallLogFragment) main.getCurrentFragment();
        MainTabs.await(() -> fragment.getAllCallLogs() != null);
        return fragment;
    }

    private static List<String> shown(CallLogFragment fragment) {
        List<String> numbers = new ArrayList<>();
        for (BaseModel item : fragment.callLogAdapter.getItems()) {
            if (item instanceof CallLogEntry) {
                numbers.add(((CallLogEntry) item).number);
            }
        }
        return numbers;
    }

    private static View header(CallLogFragment fragment, int position) {
        return MainTabs.row(fragment.bindingCallLogFragment.recyclerView, position).findViewById(R.id.header_layout);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
    }

    // Newest first, a header per day, and the rows show their numbers
    @Test
    public void recentsListNewestFirstUnderDateHeaders() {
        tabs.systemCall("9800000001", now - 2 * DAY, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 1000, CallLog.Calls.MISSED_TYPE);

        CallLogFragment fragment = recents();

        List<BaseModel> items = fragment.callLogAdapter.getItems();
        assertEquals(4, items.size());
        assertTrue(items.get(0) instanceof CallLogDate);
        assertEquals("9800000002", ((CallLogEntry) items.get(1)).number);
        assertTrue(items.get(2) instanceof CallLogDate);
        assertEquals("9800000001", ((CallLogEntry) items.get(3)).number);
        assertTrue(MainTabs.texts(MainTabs.row(fragment.bindingCallLogFragment.recyclerView, 1)).contains("98000 00002"));
    }

    // The type filter, the expanding row, and the refresh broadcast after a call
    @Test
    public void missedFilterExpandAndRefresh() {
        tabs.systemCall("9800000001", now - 3000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 2000, CallLog.Calls.MISSED_TYPE);
        tabs.systemCall("9800000003", now - 1000, CallLog.Calls.OUTGOING_TYPE);
        CallLogFragment fragment = recents();

        fragment.bindingCallLogFragment.callFilter.setSelection(2);
        MainTabs.settle();
        assertEquals(List.of("9800000002"), shown(fragment));

        View row = MainTabs.row(fragment.bindingCallLogFragment.recyclerView, 1);
        row.findViewById(R.id.header_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.expand_layout).getVisibility());

        fragment.bindingCallLogFragment.callFilter.setSelection(0);
        tabs.systemCall("9800000004", now, CallLog.Calls.MISSED_TYPE);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("CallLogFragment.Refresh"));
        MainTabs.settle();
        assertEquals(List.of("9800000004", "9800000003", "9800000002", "9800000001"), shown(fragment));
    }

    @Test
    public void audioButtonCallsTheNumberBack() {
        tabs.systemCall("9800000005", now - 1000, CallLog.Calls.MISSED_TYPE);
        CallLogFragment fragment = recents();
        // the line is registered (what the engine's registration and the gateway's ONT details leave)
        MultiRoleHolder.getInstance().setAppRegStatus(true);
        tabs.prefs.edit().putBoolean("JhvRegStatus", true).commit();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // activities the main screen started on its own
        }

        View row = MainTabs.row(fragment.bindingCallLogFragment.recyclerView, 1);
        row.findViewById(R.id.header_layout).performClick();
        row.findViewById(R.id.audio_call_icon).performClick();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), call);
        assertEquals(OutgoingCallingActivity.class.getName(), call.getComponent().getClassName());
        CallData data = call.getParcelableExtra("calling_model");
        assertNotNull(data);
        assertEquals("9800000005", data.getDestinationNumber());
    }

    @Test
    public void searchFindsTheCallsOfAContactByName() {
        tabs.contact("Asha Rao", "9876543210");
        tabs.systemCall("9876543210", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("5550001111", now - 1000, CallLog.Calls.OUTGOING_TYPE);
        CallLogFragment fragment = recents();

        MenuItem search = fragment.getSearchItem();
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Asha", false);
        MainTabs.await(() -> shown(fragment).size() == 1);

        assertEquals(List.of("9876543210"), shown(fragment));
    }

    @Test
    public void deletingTwoSelectedRowsRemovesJustThose() {
        tabs.systemCall("9800000001", now - 3000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000003", now - 1000, CallLog.Calls.INCOMING_TYPE);
        CallLogFragment fragment = recents();

        shadowOf(main).clickMenuItem(R.id.select_logs);
        header(fragment, 1).performClick();
        header(fragment, 2).performClick();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        confirm();

        MainTabs.await(() -> shown(fragment).size() == 1);
        assertEquals(List.of("9800000001"), shown(fragment));
        CallLogFragment.needsReload = true;
        fragment.loadCallLogs();
        MainTabs.settle();
        assertEquals(List.of("9800000001"), shown(fragment));
    }

    @Test
    public void clearAllEmptiesTheList() {
        tabs.systemCall("9800000001", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 1000, CallLog.Calls.MISSED_TYPE);
        CallLogFragment fragment = recents();

        shadowOf(main).clickMenuItem(R.id.clear_logs);
        confirm();

        MainTabs.await(() -> fragment.bindingCallLogFragment.layoutNoCallLog.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.bindingCallLogFragment.recyclerView.getVisibility());
    }

    @Test
    public void longPressStartsSelectionWithTheCountInTheTitle() {
        tabs.systemCall("9800000001", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 1000, CallLog.Calls.INCOMING_TYPE);
        CallLogFragment fragment = recents();

        header(fragment, 1).performLongClick();
        MainTabs.layout(fragment.bindingCallLogFragment.recyclerView);

        assertTrue(fragment.callLogAdapter.getSelectionMode());
        assertEquals(View.VISIBLE, MainTabs.row(fragment.bindingCallLogFragment.recyclerView, 2).findViewById(R.id.checkbox).getVisibility());
        assertEquals("01", main.getSupportActionBar().getTitle().toString());
        assertFalse(fragment.getSearchItem().isVisible());
    }

    // A row held down by touch stays selected when the finger lifts
    @Test
    public void aRowHeldDownByTouchStaysSelected() {
        tabs.systemCall("9800000001", now - 2000, CallLog.Calls.INCOMING_TYPE);
        CallLogFragment fragment = recents();
        View row = header(fragment, 1);

        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 500,
                java.util.concurrent.TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        MainTabs.settle();

        assertTrue(fragment.callLogAdapter.getSelectionMode());
        assertEquals("01", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void settingsItemOpensSettings() {
        recents();

        shadowOf(main).clickMenuItem(R.id.action_settings);

        assertEquals(SettingsScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingARowShowsItsDeleteButton() {
        tabs.systemCall("9800000001", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 1000, CallLog.Calls.INCOMING_TYPE);
        CallLogFragment fragment = recents();
        RecyclerView list = fragment.bindingCallLogFragment.recyclerView;
        View row = MainTabs.row(list, 1);
        float y = row.getTop() + row.getHeight() / 2f;

        long down = SystemClock.uptimeMillis();
        int width = list.getWidth();
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, list.getHeight(), Bitmap.Config.ARGB_8888));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 20, y, 0));
        for (int x = width - 40; x >= width - 240; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * (width - x), MotionEvent.ACTION_MOVE, x, y, 0));
            list.draw(canvas);
        }
        assertTrue(row.getTranslationX() < 0);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * 260, MotionEvent.ACTION_UP, width - 240, y, 0));
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            list.draw(canvas);
        }

        long tap = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, width - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, width - 5, y, 0));
        MainTabs.settle();
        confirm();

        MainTabs.await(() -> shown(fragment).size() == 1);
        assertEquals(List.of("9800000001"), shown(fragment));
    }
}
