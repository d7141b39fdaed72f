package ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.sms.activity.ContactListActivity;
import com.galsavik.jse.sms.activity.SMSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.settings.MainTabs;
import app.sms.SmsStore;
import host.AppTestRunner;
import model.SmsRecord;

/** The Messages tab from MainActivity; the SMS through the IMS engine are in MessagesEngineTest. */
@RunWith(AppTestRunner.class)
public class MessagesTabTest {
    private MainTabs tabs;
    private MainActivity main;
    private SmsStore store;

    @Before
    public void setUp() throws Exception {
        tabs = new MainTabs().start();
        store = SmsStore.getInstance(tabs.app);
    }

    @After
    public void tearDown() {
        tabs.stop();
    }

    private void received(String from, String text, long date) {
        MainTabs.received(store, from, text, date);
    }

    private MessageListFragment messages() {
        main = tabs.open();
        MainTabs.showTab(main, R.id.navigation_message);
        return (MessageListFragment) main.getCurrentFragment();
    }

    private static List<String> addresses(MessageListFragment fragment) {
        List<String> out = new ArrayList<>();
        for (SmsRecord record : fragment.messageListAdapter.getMessages()) {
            out.add(record.getAddress());
        }
        return out;
    }

    private static RecyclerView list(MessageListFragment fragment) {
        return fragment.binding.list;
    }

    private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(tabs.app).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(tabs.app).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " started", next);
        T screen = Robolectric.buildActivity(type, next).setup().get();
        MainTabs.settle();
        return screen;
    }

    @Test
    public void conversationsListAndOpenOne() {
        received("+919800000001", "older", 1000);
        received("+919800000002", "newer", 2000);
        MessageListFragment fragment = messages();
        MainTabs.await(() -> addresses(fragment).size() == 2);

        assertEquals(List.of("+919800000002", "+919800000001"), addresses(fragment));
        MainTabs.row(list(fragment), 0).findViewById(R.id.ly_item).performClick();
        SMSActivity chat = follow(main, SMSActivity.class);
        assertEquals("+919800000002", chat.getPhoneNumber());
        MainTabs.await(() -> chat.adapter.getMessages().size() == 1);
        assertEquals("newer", chat.adapter.getMessages().get(0).getBody());
    }

    @Test
    public void searchFindsAThreadByText() {
        received("+919800000001", "see you at the station", 1000);
        received("+919800000002", "lunch?", 2000);
        MessageListFragment fragment = messages();
        MainTabs.await(() -> addresses(fragment).size() == 2);

        MenuItem search = fragment.getSearchMenuItem();
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("station", false);
        MainTabs.settle();

        assertEquals(List.of("+919800000001"), addresses(fragment));
    }

    @Test
    public void deletingASelectedConversationRemovesIt() {
        received("+919800000001", "keep", 1000);
        received("+919800000002", "drop", 2000);
        MessageListFragment fragment = messages();
        MainTabs.await(() -> addresses(fragment).size() == 2);

        MainTabs.row(list(fragment), 0).findViewById(R.id.ly_item).performLongClick();
        shadowOf(main).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        MainTabs.await(() -> addresses(fragment).equals(List.of("+919800000001")));
        assertEquals(1, store.conversations().size());
    }

    @Test
    public void markAsReadFromTheMenu() {
        received("+919800000001", "hello", 1000);
        MessageListFragment fragment = messages();
        MainTabs.await(() -> addresses(fragment).size() == 1);

        shadowOf(main).clickMenuItem(R.id.mark_as_read);

        MainTabs.await(() -> store.conversations().get(0).getRead());
    }

    @Test
    public void newMessageOpensTheConversationWithAPickedContact() {
        tabs.contact("Asha Rao", "9800000001");
        messages();

        main.fbComposeButton.performClick();
        ContactListActivity picker = follow(main, ContactListActivity.class);
        RecyclerView contacts = picker.findViewById(R.id.recycler_contacts);
        MainTabs.await(() -> contacts.getAdapter().getItemCount() == 1);
        MainTabs.row(contacts, 0).performClick();

        SMSActivity chat = follow(picker, SMSActivity.class);
        assertEquals("Asha Rao", chat.getSupportActionBar().getTitle().toString());
        assertTrue(picker.isFinishing());
    }
}
