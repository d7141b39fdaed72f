package app.settings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Set;

import app.ads3.MultiRoleHolder;
import host.AppTestRunner;

/**
 * H14 block then unblock on the home gateway stand-in, from the contact detail screen. Pending: the block
 * reaches the gateway (operation=add, the number listed) and the unblock request goes out
 * (operation=delete&contact=+919800000001, answered 200), but the stand-in still lists the number
 * afterwards; not resolved in the time given. See the notes of issue 15.
 */
@RunWith(AppTestRunner.class)
public class ContactBlockTest {
    private MainTabs tabs;
    private final long now = System.currentTimeMillis();

    @After
    public void tearDown() {
        tabs.stop();
    }

    private ContactDetailActivity detail(boolean gateway) throws Exception {
        tabs = new MainTabs().start(gateway);
        tabs.prefs.edit().putString("JfvVersion", "1.3.20").putString("MacId", "02:00:00:00:00:01").commit();
        tabs.contact("Asha Rao", "9800000001");
        MainActivity main = tabs.open();
        MainTabs.showTab(main, R.id.navigation_Contacts);
        ContactsFragment fragment = (ContactsFragment) main.getCurrentFragment();
        MainTabs.await(() -> !fragment.mContactsAdapter.getItems().isEmpty());
        MainTabs.row(fragment.bindingContactFragment.recyclerView, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        MainTabs.await(() -> detail.getCallLogs() != null && detail.getContact() != null);
        return detail;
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

    // H14
    @Test
    public void blockThenUnblockOnTheGateway() throws Exception {
        ContactDetailActivity detail = detail(true);

        more(detail, R.id.action_block_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        try {
            MainTabs.await(() -> blocked().contains("+919800000001") || blocked().contains("9800000001"));
        } catch (AssertionError e) {
            throw new AssertionError("gateway " + tabs.gateway.requests() + " blocked " + blocked() + " l=" + androidx.work.c_2.l
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        MainTabs.await(() -> !MultiRoleHolder.getInstance().getBlockedContacts().isEmpty());

        more(detail, R.id.action_unblock_contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        try {
            MainTabs.await(() -> blocked().isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("gateway " + tabs.gateway.requests() + " blocked " + blocked()
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        MainTabs.await(() -> MultiRoleHolder.getInstance().getBlockedContacts().isEmpty());
    }

    private Set<String> blocked() {
        Set<String> all = new java.util.HashSet<>();
        for (Set<String> numbers : tabs.gateway.blockedContacts.values()) {
            all.addAll(numbers);
        }
        return all;
    }

}
