package ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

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
import standin.ImsEngineStandIn;

/**
 * The SMS jobs that go through the IMS engine (I6, I7, I9, I10, I11), from MainActivity. Pending: on this
 * branch the app does not register with the engine stand-in after MainActivity opens (AppRegStatus stays
 * false), so nothing is sent or received; see the notes of issue 16.
 */
@RunWith(AppTestRunner.class)
public class MessagesEngineTest {
    private MainTabs tabs;
    private MainActivity main;
    private SmsStore store;
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();

    @Before
    public void setUp() throws Exception {
        tabs = new MainTabs().start(true);
        engine.setLineNumber("02212345678");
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

    private int appHandle() {
        return tabs.prefs.getInt("AppRegHandle", -1);
    }

    private void registered() {
        MainTabs.await(() -> tabs.prefs.getBoolean("AppRegStatus", false));
    }

    private static int sent(List<Short> requests) {
        int n = 0;
        for (short id : requests) {
            if (id == 7) n++;
        }
        return n;
    }

    // I5, I11: compose, pick the recipient, type and send; the engine takes it and it shows as sent
    @Test
    public void newMessageToAPickedContactIsSent() {
        tabs.contact("Asha Rao", "9800000001");
        messages();
        registered();

        main.fbComposeButton.performClick();
        ContactListActivity picker = follow(main, ContactListActivity.class);
        RecyclerView contacts = picker.findViewById(R.id.recycler_contacts);
        MainTabs.await(() -> contacts.getAdapter().getItemCount() == 1);
        MainTabs.row(contacts, 0).performClick();
        SMSActivity chat = follow(picker, SMSActivity.class);
        assertEquals("Asha Rao", chat.getSupportActionBar().getTitle().toString());

        ((EditText) chat.findViewById(R.id.message_input)).setText("on my way");
        chat.findViewById(R.id.send_button).performClick();

        MainTabs.await(() -> sent(engine.requestIds()) == 1);
        MainTabs.await(() -> chat.adapter.getMessages().size() == 1
                && chat.adapter.getMessages().get(0).getStatus() == 3);
        assertEquals("on my way", chat.adapter.getMessages().get(0).getBody());
    }

    // I6
    @Test
    public void forwardingAMessageSendsItToTwoPickedContacts() {
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9800000002");
        received("+919800000003", "pass it on", 1000);
        MessageListFragment fragment = messages();
        registered();
        MainTabs.await(() -> addresses(fragment).size() == 1);
        MainTabs.row(list(fragment), 0).findViewById(R.id.ly_item).performClick();
        SMSActivity chat = follow(main, SMSActivity.class);
        MainTabs.await(() -> chat.adapter.getMessages().size() == 1);

        MainTabs.row(chat.findViewById(R.id.sms_list), 0).performLongClick();
        shadowOf(chat).clickMenuItem(R.id.action_forward);
        ContactListActivity picker = follow(chat, ContactListActivity.class);
        RecyclerView contacts = picker.findViewById(R.id.recycler_contacts);
        MainTabs.await(() -> contacts.getAdapter().getItemCount() == 2);
        MainTabs.row(contacts, 0).performClick();
        MainTabs.row(contacts, 1).performClick();
        picker.findViewById(R.id.forward__button).performClick();

        MainTabs.await(() -> sent(engine.requestIds()) == 2);
        MainTabs.await(() -> store.conversations().size() == 3);
    }

    // I7, I9, I10: an SMS over IMS is stored, acked and notified; Reply sends, Mark read clears
    @Test
    public void incomingSmsIsStoredAckedNotifiedAndRepliedTo() {
        MessageListFragment fragment = messages();
        registered();

        engine.deliverIncomingSms(appHandle(), "+919800000004", "are you home?");

        MainTabs.await(() -> addresses(fragment).contains("+919800000004"));
        assertTrue(engine.requestIds().contains((short) 8));
        NotificationManager manager = (NotificationManager) tabs.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(androidx.work.c_2.p);
        assertNotNull(notification);
        assertEquals(2, notification.actions.length);

        Intent reply = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        Bundle text = new Bundle();
        text.putCharSequence("reply_key", "yes");
        RemoteInput.addResultsToIntent(notification.actions[1].getRemoteInputs(), reply, text);
        tabs.app.sendBroadcast(reply);
        MainTabs.await(() -> sent(engine.requestIds()) == 1);
        assertNull(shadowOf(manager).getNotification(androidx.work.c_2.p));

        engine.deliverIncomingSms(appHandle(), "+919800000004", "ok");
        MainTabs.await(() -> shadowOf(manager).getNotification(androidx.work.c_2.p) != null);
        Notification second = shadowOf(manager).getNotification(androidx.work.c_2.p);
        tabs.app.sendBroadcast(shadowOf(second.actions[0].actionIntent).getSavedIntent());
        MainTabs.await(() -> shadowOf(manager).getNotification(androidx.work.c_2.p) == null);
    }
}
