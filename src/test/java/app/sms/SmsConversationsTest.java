package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import org.robolectric.RuntimeEnvironment;

import app.settings.MainTabs;
import host.providers.DeviceProviders;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import model.SmsMessage2;
import model.SmsRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The Messages tab's conversations and the send status of a message. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SmsConversationsTest {
    private Application app;
    private SmsStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceProviders.install();
        store = SmsStore.getInstance(app);
    }

    @After
    public void tearDown() {
        SmsHandler.setSender(null);
    }

    private void receive(String from, String text, long date) {
        MainTabs.received(store, from, text, date);
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<SmsRecord> loaded(ContactViewModel viewModel) {
        MutableLiveData<java.util.ArrayList<SmsRecord>> live = viewModel.getConversations();
        live.setValue(null);
        viewModel.loadConversations();
        await(() -> live.getValue() != null);
        return live.getValue();
    }

    @Test
    public void conversationsListNewestFirstWithUnreadCounts() {
        receive("+919800000001", "first", 1000);
        receive("+919800000001", "second", 2000);
        receive("+919800000002", "other", 3000);

        List<SmsRecord> conversations = loaded(new ContactViewModel(app));

        assertEquals(2, conversations.size());
        assertEquals("+919800000002", conversations.get(0).getAddress());
        assertEquals("second", conversations.get(1).getSnippet());
        assertEquals(2, conversations.get(1).getUnreadCount());
        assertFalse(conversations.get(1).getRead());
    }

    @Test
    public void deletingSelectedConversationRemovesItAndItsMessages() throws Exception {
        receive("+919800000001", "keep", 1000);
        receive("+919800000002", "drop", 2000);
        ContactViewModel viewModel = new ContactViewModel(app);
        SmsRecord dropped = loaded(viewModel).get(0);

        // The block ConversationDeleteTask launches for the selected conversations.
        BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, cont) ->
                new IoNoopTask(viewModel, Collections.singletonList(dropped.getId())).invoke(scope, cont));

        List<SmsRecord> left = loaded(viewModel);
        assertEquals(1, left.size());
        assertEquals("keep", left.get(0).getSnippet());
        assertTrue(store.messages(dropped.getThreadId()).isEmpty());
    }

    @Test
    public void markAsReadClearsUnread() {
        receive("+919800000001", "hello", 1000);
        ContactViewModel viewModel = new ContactViewModel(app);
        SmsRecord record = loaded(viewModel).get(0);

        viewModel.markAsRead(Collections.singletonList(record.getThreadId()));

        SmsRecord read = loaded(viewModel).get(0);
        assertTrue(read.getRead());
        assertEquals(0, read.getUnreadCount());
    }

    private SmsMessage2 outgoing(String to, String text) {
        SmsMessage2 message = new SmsMessage2();
        message.setAddress(to);
        message.setBody(text);
        message.setType(4);
        message.setStatus(-1);
        message.setDate(System.currentTimeMillis());
        return message;
    }

    @Test
    public void sentMessageShowsAsSentOnlyWhenTheEngineTookIt() {
        SmsHandler handler = new SmsHandler(app);
        List<SmsMessage2> handed = new java.util.ArrayList<>();
        SmsHandler.setSender(m -> handed.add(m));
        SmsMessage2 sent = outgoing("+919800000003", "hi");
        handler.onSms(sent);
        await(() -> store.messages(sent.getThreadId()).size() == 1
                && store.messages(sent.getThreadId()).get(0).getStatus() == 3);
        assertEquals(1, handed.size());

        SmsHandler.setSender(null);
        SmsMessage2 unsent = outgoing("+919800000003", "again");
        handler.onSms(unsent);
        await(() -> store.messages(unsent.getThreadId()).size() == 2
                && store.messages(unsent.getThreadId()).get(1).getStatus() == 0);
    }
}
