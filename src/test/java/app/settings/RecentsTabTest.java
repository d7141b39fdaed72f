package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.data.model.CallLogDate;
import com.galsavik.jse.mobile.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import entity.CallLogEntry;
import host.AppTestRunner;

/** The Recents tab (jobs G1-G8) as MainActivity shows it. */
@RunWith(AppTestRunner.class)
public class RecentsTabTest {
    private MainTabs tabs;

    @Before
    public void setUp() throws Exception {
        tabs = new MainTabs().start();
    }

    @After
    public void tearDown() {
        tabs.stop();
    }

    private CallLogFragment recents(MainActivity main) {
        main.navigation.setSelectedItemId(R.id.navigation_log);
        MainTabs.settle();
        CallLogFragment fragment = (CallLogFragment) main.getCurrentFragment();
        MainTabs.await(() -> fragment.getAllCallLogs() != null);
        return fragment;
    }

    // G1
    @Test
    public void recentsListNewestFirstUnderDateHeaders() {
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        tabs.systemCall("9800000001", now - 2 * day, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000002", now - 1000, CallLog.Calls.MISSED_TYPE);

        CallLogFragment fragment = recents(tabs.open());

        java.util.List<com.galsavik.jse.data.model.BaseModel> items = fragment.callLogAdapter.getItems();
        assertEquals(4, items.size());
        assertTrue(items.get(0) instanceof CallLogDate);
        assertEquals("9800000002", ((CallLogEntry) items.get(1)).number);
        assertTrue(items.get(2) instanceof CallLogDate);
        assertEquals("9800000001", ((CallLogEntry) items.get(3)).number);
        RecyclerView list = fragment.bindingCallLogFragment.recyclerView;
        assertTrue(MainTabs.texts(MainTabs.row(list, 1)).contains("98000 00002"));
    }
}
