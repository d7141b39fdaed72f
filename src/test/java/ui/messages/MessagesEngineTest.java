package ui.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.sms.activity.ContactListActivity;
import com.galsavik.jse.sms.activity.SMSActivity;
import com.galsavik.jse.ui.view.calling.CallRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.settings.MainTabs;
import app.sms.SmsStore;
import host.AppTestRunner;

/** SMS through the IMS engine stand-in, from the main screen with the line registered. */
@RunWith(AppTestRunner.class)
public class MessagesEngineTest {
    private final CallRun run = new CallRun();
    private SmsStore store;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        run.start();
        // An earlier daily config said SMS is supported.
        run.app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).edit()
                .putBoolean("SmsSupport", true).putBoolean("config_sms_supoort", true).commit();
        store = SmsStore.getInstance(run.app);
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    private MainActivity registeredMain() {
        main = run.openMain();
        assertTrue("the app registered with the engine", run.registered());
        return main;
    }

    private MessageListFragment messages() {
        MainTabs.showTab(registeredMain(), R.id.navigation_message);
        return (MessageListFragment) main.getCurrentFragment();
    }

    /** The only conversation in the Messages tab, opened. */
    private SMSActivity openConversation(MessageListFragment fragment) {
        assertTrue(run.waitFor(() -> fragment.messageListAdapter.getMessages().size() == 1));
        run.tap(MainTabs.row(fragment.binding.list, 0).findViewById(R.id.ly_item));
        SMSActivity chat = run.follow(SMSActivity.class);
        assertTrue(run.waitFor(() -> chat.adapter.getMessages().size() == 1));
        return chat;
    }

    private int sent() {
        return requests(7);
    }

    private int requests(int kind) {
        int n = 0;
        for (short id : run.engine.requestIds()) {
            if (id == kind) n++;
        }
        return n;
    }

    /** The Messages tab's row of this number. */
    private static android.view.View row(MessageListFragment fragment, String number) {
        java.util.List<model.SmsRecord> shown = fragment.messageListAdapter.getMessages();
        int i = 0;
        while (i < shown.size() && !number.equals(shown.get(i).getAddress())) i++;
        return MainTabs.row(fragment.binding.list, i);
    }

    /** The phone's Wi-Fi comes or goes: the device's state and the system's broadcast. */
    private void wifi(boolean up) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
    }

    // Typed in a conversation, sent through the engine and shown as sent; its delivery report comes;
    // typed while the line is down, it shows as not sent and goes out on a tap once the line is back
    @Test
    public void aMessageTypedInAConversationIsSent() {
        MainTabs.received(store, "+919800000001", "where are you?", 1000);
        SMSActivity chat = openConversation(messages());

        ((EditText) chat.findViewById(R.id.message_input)).setText("on my way");
        run.tap(chat, R.id.send_button);
        assertTrue(run.waitFor(() -> sent() == 1));
        assertTrue(run.waitFor(() -> chat.adapter.getMessages().size() == 2
                && chat.adapter.getMessages().get(1).getStatus() == 3));
        assertEquals("on my way", chat.adapter.getMessages().get(1).getBody());
        // The network's report on it is decoded as far as its time stamp (it is only logged).
        assertTrue(run.waitFor(() -> !ShadowLog.getLogsForTag("getRawPdu_decodePduAck_scts_reverse_ts_ms").isEmpty()));

        // The Wi-Fi drops and the line deregisters: a message typed now shows as not sent
        wifi(false);
        assertTrue(run.waitFor(() -> !run.registered()));
        ((EditText) chat.findViewById(R.id.message_input)).setText("running late");
        run.tap(chat, R.id.send_button);
        assertTrue(run.waitFor(() -> chat.adapter.getMessages().size() == 3));
        RecyclerView list = chat.findViewById(R.id.sms_list);
        assertTrue(run.waitFor(() -> MainTabs.texts(MainTabs.row(list, 2)).contains("Not sent, try again")));
        assertEquals(1, sent());
        // The Wi-Fi is back, the line registers again and a tap on the message sends it
        wifi(true);
        assertTrue(run.waitFor(run::registered));
        run.tap(MainTabs.row(list, 2));
        assertTrue(run.waitFor(() -> sent() == 2 && MainTabs.texts(MainTabs.row(list, 2)).contains("Sent|")));
    }

    // SMS that come in while the main screen is up show in the Messages tab at once with their
    // unread count; reading a conversation clears its count
    @Test
    public void smsArrivingOnTheMainScreenShowWithTheirUnreadCount() {
        registeredMain();
        run.engine.deliverIncomingSms(run.appHandle(), "+919800000005", "first");
        run.engine.deliverIncomingSms(run.appHandle(), "+919800000005", "second");
        run.engine.deliverIncomingSms(run.appHandle(), "+919800000006", "hello");
        assertTrue(run.waitFor(() -> requests(8) == 3));

        MainTabs.showTab(main, R.id.navigation_message);
        MessageListFragment fragment = (MessageListFragment) main.getCurrentFragment();
        assertEquals(2, fragment.messageListAdapter.getMessages().size());
        assertTrue(MainTabs.texts(row(fragment, "+919800000005")).endsWith("|second|2|"));
        assertTrue(MainTabs.texts(row(fragment, "+919800000006")).endsWith("|hello|1|"));

        run.tap(row(fragment, "+919800000005").findViewById(R.id.ly_item));
        run.follow(SMSActivity.class);
        assertTrue(run.waitFor(() -> MainTabs.texts(row(fragment, "+919800000005")).endsWith("|second|")));
        assertTrue(MainTabs.texts(row(fragment, "+919800000006")).endsWith("|hello|1|"));
    }

    @Test
    public void aForwardedMessageGoesToTwoPickedContacts() {
        run.contact("Asha Rao", "9800000001");
        run.contact("Mira Das", "9800000002");
        MainTabs.received(store, "+919800000003", "pass it on", 1000);
        SMSActivity chat = openConversation(messages());

        MainTabs.row(chat.findViewById(R.id.sms_list), 0).performLongClick();
        shadowOf(chat).clickMenuItem(R.id.action_forward);
        ContactListActivity picker = run.follow(ContactListActivity.class);
        RecyclerView contacts = picker.findViewById(R.id.recycler_contacts);
        assertTrue(run.waitFor(() -> contacts.getAdapter().getItemCount() == 2));
        run.tap(MainTabs.row(contacts, 0));
        run.tap(MainTabs.row(contacts, 1));
        run.tap(picker, R.id.forward__button);

        assertTrue(run.waitFor(() -> sent() == 2));
        assertTrue(run.waitFor(() -> store.conversations().size() == 3));
    }

    // An SMS over IMS is stored, acked and notified; a tap shows it in its thread; Reply
    // sends; Mark read on the next one reads the thread
    @Test
    public void anIncomingSmsIsAckedNotifiedShownAndRepliedTo() {
        registeredMain();
        run.engine.deliverIncomingSms(run.appHandle(), "+919800000004", "are you home?");

        assertTrue(run.waitFor(() -> run.notification(androidx.work.c_2.p) != null));
        assertTrue(run.engine.requestIds().contains((short) 8));
        Notification notification = run.notification(androidx.work.c_2.p);
        SMSActivity chat = run.open(shadowOf(notification.contentIntent).getSavedIntent(), SMSActivity.class);
        assertTrue(run.waitFor(() -> chat.adapter.getMessages().size() == 1));
        assertEquals("are you home?", chat.adapter.getMessages().get(0).getBody());

        Intent reply = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        Bundle text = new Bundle();
        text.putCharSequence("reply_key", "yes");
        RemoteInput.addResultsToIntent(notification.actions[1].getRemoteInputs(), reply, text);
        run.app.sendBroadcast(reply);
        assertTrue(run.waitFor(() -> sent() == 1 && chat.adapter.getMessages().size() == 2));
        assertNull(run.notification(androidx.work.c_2.p));

        run.engine.deliverIncomingSms(run.appHandle(), "+919800000004", "ok");
        assertTrue(run.waitFor(() -> chat.adapter.getMessages().size() == 3 && !store.conversations().get(0).getRead()));
        Notification next = run.notification(androidx.work.c_2.p);
        run.app.sendBroadcast(shadowOf(next.actions[0].actionIntent).getSavedIntent());
        assertTrue(run.waitFor(() -> run.notification(androidx.work.c_2.p) == null && store.conversations().get(0).getRead()));
    }
}
