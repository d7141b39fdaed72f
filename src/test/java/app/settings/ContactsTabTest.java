package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.mobile.ui.fragment.FavoriteContactsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.ads3.MultiRoleHolder;
import host.AppTestRunner;
import model.Contact;

/** The Contacts tab as MainActivity shows it, with contacts in the device's contacts provider. */
@RunWith(AppTestRunner.class)
public class ContactsTabTest {
    private MainTabs tabs;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        tabs = new MainTabs().start();
        MultiRoleHolder.getInstance().setFln("02212345678");
        MultiRoleHolder.getInstance().setMobileDeviceName("Home Phone");
    }

    @After
    public void tearDown() {
        tabs.stop();
    }

    private ContactsFragment contacts() {
        main = tabs.open();
        MainTabs.showTab(main, R.id.navigation_Contacts);
        ContactsFragment fragment = (ContactsFragment) main.getCurrentFragment();
        MainTabs.await(() -> !fragment.mContactsAdapter.getItems().isEmpty());
        return fragment;
    }

    private static List<String> names(ContactsFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Contact contact : fragment.mContactsAdapter.getItems()) {
            names.add(contact.name);
        }
        return names;
    }

    private static RecyclerView list(ContactsFragment fragment) {
        return fragment.bindingContactFragment.recyclerView;
    }

    private int contactCount() {
        try (Cursor c = tabs.resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void contactsListAToZUnderTheProfileHeader() {
        tabs.contact("Zoe Khan", "9800000003");
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9800000002");

        ContactsFragment fragment = contacts();

        assertEquals(List.of("Asha Rao", "Mira Das", "Zoe Khan"), names(fragment));
        assertEquals("Home Phone", fragment.bindingContactFragment.myNumber.getText().toString());
        assertTrue(MainTabs.texts(MainTabs.row(list(fragment), 0)).contains("Asha Rao"));
    }

    @Test
    public void searchFindsByNameAndByNumberPart() {
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9812345678");
        ContactsFragment fragment = contacts();

        MenuItem search = fragment.getSearchItem();
        search.expandActionView();
        SearchView view = (SearchView) search.getActionView();
        view.setQuery("mira", false);
        MainTabs.await(() -> names(fragment).equals(List.of("Mira Das")));
        view.setQuery("00001", false);
        MainTabs.await(() -> names(fragment).equals(List.of("Asha Rao")));
    }

    @Test
    public void addOpensTheContactsEditor() {
        tabs.contact("Asha Rao", "9800000001");
        contacts();

        shadowOf(main).clickMenuItem(R.id.action_add);

        Intent insert = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
    }

    // Select all, deselect one, delete the rest after the confirmation
    @Test
    public void deletingSelectedContactsRemovesThem() {
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9800000002");
        ContactsFragment fragment = contacts();

        MainTabs.row(list(fragment), 0).performLongClick();
        MainTabs.row(list(fragment), 0).performClick();
        MainTabs.row(list(fragment), 1).performClick();
        assertEquals("01", main.getSupportActionBar().getTitle().toString());
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();

        MainTabs.await(() -> contactCount() == 1);
        MainTabs.await(() -> names(fragment).equals(List.of("Asha Rao")));
    }

    @Test
    public void selectAllSelectsEveryContact() {
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9800000002");
        ContactsFragment fragment = contacts();

        MainTabs.row(list(fragment), 0).performLongClick();
        shadowOf(main).clickMenuItem(R.id.action_select);
        MainTabs.layout(list(fragment));

        assertEquals(2, fragment.mContactsAdapter.getSelectedItems().size());
        assertEquals("02", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void sharingMyVcardWritesTheNumber() throws Exception {
        tabs.contact("Asha Rao", "9800000001");
        ContactsFragment fragment = contacts();

        // a device's getExternalFilesDir makes the folder; Robolectric's only names it
        java.io.File files = fragment.requireActivity().getExternalFilesDir(null);
        files.mkdirs();
        assertTrue(files + " made", files.isDirectory());
        fragment.bindingContactFragment.shareIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.late_2).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String vcard;
        try (InputStream in = main.getContentResolver().openInputStream(stream)) {
            vcard = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(vcard, vcard.contains("FN:Home Phone"));
        assertTrue(vcard, vcard.contains("+9102212345678"));

        fragment.bindingContactFragment.shareIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.late_1).performClick();
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("+91-02212345678"));
    }

    @Test
    public void editingMyDeviceNameShowsInTheHeader() {
        MultiRoleHolder.getInstance().setMobileDeviceName("");
        tabs.contact("Asha Rao", "9800000001");
        ContactsFragment fragment = contacts();

        fragment.bindingContactFragment.myVcard.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editname)).setText("Kitchen");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        MainTabs.settle();

        assertEquals("Kitchen", MultiRoleHolder.getInstance().getMobileDeviceName());
        assertEquals("Kitchen", fragment.bindingContactFragment.myNumber.getText().toString());
        assertEquals(View.VISIBLE, fragment.bindingContactFragment.profileLayout.getVisibility());
    }

    @Test
    public void tappingAContactOpensItsDetail() {
        tabs.contact("Asha Rao", "9800000001");
        ContactsFragment fragment = contacts();

        MainTabs.row(list(fragment), 0).performClick();

        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fragment.mContactsAdapter.getItems().get(0).id, detail.getStringExtra("contactId"));
    }

    @Test
    public void favouritesStripShowsStarredContacts() {
        tabs.contact("Asha Rao", "9800000001");
        tabs.contact("Mira Das", "9800000002");
        android.content.ContentValues starred = new android.content.ContentValues();
        starred.put(ContactsContract.Contacts.STARRED, 1);
        tabs.resolver.update(ContactsContract.Contacts.CONTENT_URI, starred,
                ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{"Mira Das"});
        ContactsFragment fragment = contacts();

        FavoriteContactsFragment favourites = (FavoriteContactsFragment) fragment.getChildFragmentManager()
                .findFragmentById(R.id.fav_layout);
        assertNotNull(favourites);
        RecyclerView strip = favourites.getBinding().recyclerView;
        MainTabs.await(() -> strip.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(MainTabs.texts(MainTabs.row(strip, 0)).contains("Mira"));
        assertFalse(MainTabs.texts(MainTabs.row(strip, 0)).contains("Asha"));
    }
}
