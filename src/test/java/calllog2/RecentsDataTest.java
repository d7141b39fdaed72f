package calllog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import androidx.lifecycle.MutableLiveData;

import com.galsavik.jse.App;
import com.galsavik.jse.data.database.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import entity.CallLogEntry;
import host.providers.DeviceProviders;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * The recents' data: the app's own calls (Room cp_call_log) and the system call
 * log, read, searched, deleted and cleared through CallLogViewModel and its actions.
 */
@RunWith(AppTestRunner.class)
@Config(application = App.class)
public class RecentsDataTest {
    private ContentResolver resolver;
    private CallLogViewModel model;

    @Before
    public void setUp() {
        DeviceProviders.install();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        AppDatabase.instance = null;
        model = new CallLogViewModel();
    }

    @After
    public void tearDown() {
        AppDatabase.getDatabase().close();
    }

    private long systemCall(String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, type);
        return ContentUris.parseId(resolver.insert(CallLog.Calls.CONTENT_URI, values));
    }

    /** A call of the app, stored the way the call screens store it: off the main thread, as Room requires. */
    private long appCall(String number, long date, int type) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) ->
                AppDatabase.getDatabase().getCallLogDao().insert(new CallLogEntry(0, number, date, 12L, type, 1, 0)));
    }

    private List<CallLogEntry> read() throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> model.readCallLogs(cont));
    }

    private <T> T await(MutableLiveData<T> data) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (data.getValue() == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    private List<String> numbers(List<CallLogEntry> logs) {
        List<String> result = new ArrayList<>();
        for (CallLogEntry entry : logs) {
            result.add(entry.number);
        }
        return result;
    }

    private int systemRows() {
        try (Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void bothLogsAreReadNewestFirst() throws Exception {
        systemCall("1111111111", 1_000L, CallLog.Calls.INCOMING_TYPE);
        appCall("2222222222", 2_000L, CallLog.Calls.OUTGOING_TYPE);
        systemCall("3333333333", 3_000L, CallLog.Calls.MISSED_TYPE);

        List<CallLogEntry> logs = read();

        assertEquals(Arrays.asList("3333333333", "2222222222", "1111111111"), numbers(logs));
        assertTrue(logs.get(0).getFromProvider());
        assertFalse(logs.get(1).getFromProvider());
        assertEquals(CallLog.Calls.MISSED_TYPE, logs.get(0).callType);
    }

    @Test
    public void searchFindsCallsByNumberPartAndByContactName() throws Exception {
        DeviceProviders.contact(resolver, "Asha Rao", "98765 43210");
        systemCall("9876543210", 1_000L, CallLog.Calls.INCOMING_TYPE);
        systemCall("5550001111", 2_000L, CallLog.Calls.OUTGOING_TYPE);
        appCall("5550002222", 3_000L, CallLog.Calls.MISSED_TYPE);

        assertEquals(Arrays.asList("9876543210"), numbers(await(model.searchCallLogs("Asha"))));
        assertEquals(Arrays.asList("5550002222", "5550001111"), numbers(await(model.searchCallLogs("5550"))));
        assertTrue(await(model.searchCallLogs("Nobody")).isEmpty());
    }

    @Test
    public void deletingTwoSelectedCallsRemovesJustThose() throws Exception {
        long first = systemCall("1111111111", 1_000L, CallLog.Calls.INCOMING_TYPE);
        long second = systemCall("2222222222", 2_000L, CallLog.Calls.INCOMING_TYPE);
        systemCall("3333333333", 3_000L, CallLog.Calls.INCOMING_TYPE);

        MutableLiveData<Integer> deleted = new MutableLiveData<>();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) ->
                new DeleteCallLogsAction(deleted, model, Arrays.asList("" + first, "" + second)).invoke(cont));

        assertEquals(Arrays.asList("3333333333"), numbers(read()));
        assertEquals(2, (int) await(deleted));
    }

    @Test
    public void clearAllEmptiesBothLogs() throws Exception {
        systemCall("1111111111", 1_000L, CallLog.Calls.INCOMING_TYPE);
        appCall("2222222222", 2_000L, CallLog.Calls.MISSED_TYPE);

        MutableLiveData<Integer> cleared = new MutableLiveData<>();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) ->
                new ClearCallLogAction(cleared, model).invoke(cont));

        assertTrue(read().isEmpty());
        assertEquals(0, systemRows());
    }

    @Test
    public void visitingTheRecentsMarksTheAppsMissedCallsSeen() throws Exception {
        appCall("2222222222", 2_000L, CallLog.Calls.MISSED_TYPE);
        assertEquals(1, await(model.getMissedCall()).size());

        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> model.syncCallLogs(cont));

        assertTrue(await(model.getMissedCall()).isEmpty());
    }
}
