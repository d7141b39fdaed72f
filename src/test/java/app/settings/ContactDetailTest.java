package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.sms.activity.SMSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.ads3.MultiRoleHolder;
import host.AppTestRunner;

/** The contact detail screen, opened from the Contacts tab. */
@RunWith(AppTestRunner.class)
public class ContactDetailTest {
    private MainTabs tabs;
    private MainActivity main;
    private long now;

    @Before
    public void setUp() {
        now = System.currentTimeMillis();
    }

    @After
    public void tearDown() {
        tabs.stop();
    }

    private ContactDetailActivity detail(boolean gateway) throws Exception {
        return detail(gateway, "9800000001");
    }

    private ContactDetailActivity detail(boolean gateway, String number) throws Exception {
        tabs = new MainTabs().start(gateway);
        // what discovery (the phone's own MAC) leaves in the app's preferences
        tabs.prefs.edit().putString("MacId", storage.NetworkUtils.getMacAddress()).commit();
        tabs.contact("Asha Rao", number);
        tabs.systemCall("9800000001", now - 2000, CallLog.Calls.INCOMING_TYPE);
        tabs.systemCall("9800000001", now - 1000, CallLog.Calls.OUTGOING_TYPE);
        tabs.systemCall("9800000009", now - 500, CallLog.Calls.OUTGOING_TYPE);
        main = tabs.open();
        MainTabs.showTab(main, R.id.navigation_Contacts);
        ContactsFragment fragment = (ContactsFragment) main.getCurrentFragment();
        MainTabs.await(() -> !fragment.mContactsAdapter.getItems().isEmpty());
        MainTabs.row(fragment.bindingContactFragment.recyclerView, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        MainTabs.await(() -> detail.getCallLogs() != null && detail.getContact() != null);
        return detail;
    }

    private int starred() {
        try (Cursor c = tabs.resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void more(ContactDetailActivity detail, int itemId) {
        detail.bindingContactDetail.headerIconMore.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        MenuItem item = menu.findItem(itemId);
        assertNotNull("menu item " + itemId, item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        MainTabs.settle();
    }

    @Test
    public void detailShowsTheNumbersAndTheirCalls() throws Exception {
        ContactDetailActivity detail = detail(false);

        assertEquals("Asha Rao", detail.bindingContactDetail.name.getText().toString());
        RecyclerView numbers = detail.bindingContactDetail.numberRecycler;
        assertEquals(1, numbers.getAdapter().getItemCount());
        String shown = MainTabs.texts(MainTabs.row(numbers, 0));
        assertTrue(shown, shown.replace(" ", "").contains("9800000001"));
        assertEquals(2, detail.getCallLogs().size());
    }

    @Test
    public void starThenUnstarChangesStarred() throws Exception {
        ContactDetailActivity detail = detail(false);

        detail.bindingContactDetail.headerIconFav.performClick();
        MainTabs.await(() -> starred() == 1);
        detail.bindingContactDetail.headerIconFav.performClick();
        MainTabs.await(() -> starred() == 0);
    }

    // An unknown number is offered to the contacts editor
    @Test
    public void anUnknownNumberIsAddedThroughTheEditor() throws Exception {
        tabs = new MainTabs().start();
        Intent intent = new Intent(tabs.app, ContactDetailActivity.class)
                .putExtra("number", "9800000077").putExtra("isUnknown", true);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        MainTabs.settle();

        detail.bindingContactDetail.headerIconFav.performClick();

        Intent insert = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertTrue(insert.getStringExtra(ContactsContract.Intents.Insert.PHONE).endsWith("9800000077"));
    }

    @Test
    public void sharingTheContactGivesItsVcard() throws Exception {
        ContactDetailActivity detail = detail(false);

        detail.bindingContactDetail.headerIconShare.performClick();

        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri vcard = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = detail.getContentResolver().openInputStream(vcard)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("Asha Rao"));
        }
    }

    @Test
    public void moreMenuDeletesTheCallLogThenTheContact() throws Exception {
        ContactDetailActivity detail = detail(false);

        more(detail, R.id.action_delete_log);
        MainTabs.await(() -> detail.getCallLogs().isEmpty());
        try (Cursor c = tabs.resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }

        more(detail, R.id.action_delete);
        MainTabs.await(detail::isFinishing);
        try (Cursor c = tabs.resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void blockThenUnblockOnTheGateway() throws Exception {
        ContactDetailActivity detail = detail(true);

        more(detail, R.id.action_block_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        MainTabs.await(() -> blocked().contains("+919800000001"));
        MainTabs.await(() -> !MultiRoleHolder.getInstance().getBlockedContacts().isEmpty());

        more(detail, R.id.action_unblock_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        MainTabs.await(() -> blocked().isEmpty());
        MainTabs.await(() -> MultiRoleHolder.getInstance().getBlockedContacts().isEmpty());
    }

    // A number written with the international prefix 00 is blocked with a +
    @Test
    public void aNumberWrittenWith00IsBlockedWithAPlus() throws Exception {
        ContactDetailActivity detail = detail(true, "00442079460018");

        more(detail, R.id.action_block_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        MainTabs.await(() -> !blocked().isEmpty());
        assertEquals(java.util.Set.of("+442079460018"), blocked());
    }

    /** The gateway's block list of this phone's line. */
    private java.util.Set<String> blocked() {
        return tabs.gateway.blockedContacts.getOrDefault(MultiRoleHolder.getInstance().getMacId(), java.util.Set.of());
    }

    @Test
    public void smsButtonOpensTheConversation() throws Exception {
        ContactDetailActivity detail = detail(false);
        MultiRoleHolder.getInstance().setAppRegStatus(true);
        tabs.prefs.edit().putBoolean("JhvRegStatus", true).commit();

        MainTabs.row(detail.bindingContactDetail.numberRecycler, 0).findViewById(R.id.ic_compose_sms).performClick();

        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " connected=" + storage.NetworkUtils.isConnected(), sms);
        assertEquals(SMSActivity.class.getName(), sms.getComponent().getClassName());
        assertFalse(sms.getExtras().isEmpty());
    }
}
