package com.galsavik.jse.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ads3.MultiRoleHolder;
import app.call2.CallEventHandler;
import app.settings.CallWaitingFragment;
import app.settings.SettingsFragment;
import app.settings.TermsAndPolicyFragment;
import gateway.HomeGateway;
import host.AppProcess;
import host.AppTestRunner;
import standin.ImsEngineStandIn;

/**
 * Settings: SettingsScreenActivity opened as the main screen's settings menu opens it,
 * with the home gateway and IMS engine stand-ins running; each row is tapped as the user would.
 */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
    static final String[] PERMISSIONS = AppProcess.PERMISSIONS;

    private Application app;
    private SharedPreferences prefs;
    private HomeGateway gateway;
    private JseForegroundService service;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().setLineWhitelisted(true);
        app = RuntimeEnvironment.getApplication();
        AppProcess.homeDevice();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        // The MAC id is the one the app reads from the device when it starts the engine.
        prefs.edit().putBoolean("ONBOARDING", true).putString("MacId", storage.NetworkUtils.getMacAddress()).commit();
        gateway = new HomeGateway("02212345678", myNumber()).start();
        service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        settle();
    }

    /** The number the app sends the gateway as X-MacAddress: the MAC id it registered with. */
    static String myNumber() {
        return MultiRoleHolder.getInstance().getMacId();
    }

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.close();
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ImsEngineStandIn.get().awaitIdle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private SettingsScreenActivity open(Intent intent) {
        // the user comes from the main screen, whose status check reads the gateway's version
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ActivityController<SettingsScreenActivity> controller =
                Robolectric.buildActivity(SettingsScreenActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private SettingsScreenActivity open() {
        return open(new Intent(app, SettingsScreenActivity.class));
    }

    private static SettingsFragment root(SettingsScreenActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("settingsFragment");
    }

    private static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /** A user toggle: the switch listeners act only on a pressed switch. */
    private static void toggle(SwitchCompat view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    // The host shows the root screen; the gateway found by DNS-SD answers the account check.
    @Test
    public void opensOnlineAndTheGatewayCheckEnablesTheServiceRows() {
        prefs.edit().putBoolean("AppRegStatus", true).putBoolean("JhvRegStatus", true).commit();
        SettingsScreenActivity activity = open();
        SettingsFragment settings = root(activity);

        assertEquals(activity.getString(R.string.settings), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.self_help_status_online), settings.statusText.getText().toString());
        assertTrue(gateway.requests().toString(), gateway.requests().contains("GET /request_account 200"));
        for (int i = 0; i < settings.fixedLineServicesLayout.getChildCount(); i++) {
            assertTrue(settings.fixedLineServicesLayout.getChildAt(i).isEnabled());
        }
    }

    private static Fragment current(SettingsScreenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout_container);
    }

    /** The fixed-line switch turned on by the user: the app registers through the IMS engine. */
    private SettingsFragment registerBySwitch(SettingsScreenActivity activity) {
        SettingsFragment settings = root(activity);
        assertFalse(settings.fixedLineSwitch.isChecked());
        toggle(settings.fixedLineSwitch);
        return settings;
    }

    // The networks this phone is whitelisted on are listed with its MAC id; remove asks first
    @Test
    public void manageNetworksListsTheWhitelistAndAsksBeforeRemoving() {
        MultiRoleHolder.getInstance().addWhitelistEntry("02212345678");
        SettingsScreenActivity activity = open();
        tap(activity.findViewById(R.id.manage_fixed_line_network_layout));
        assertTrue(current(activity) instanceof app.settings.ManageFragment);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+91 2212345678", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(myNumber(), ((TextView) activity.findViewById(R.id.identifier)).getText().toString());

        list.getChildAt(0).findViewById(R.id.text_profile).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remove_whitelist), ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.yes).performClick();
        settle();
        assertFalse(confirm.isShowing());
        assertTrue(activity.progressPopup != null);
    }

    // Call waiting read from the gateway, set there, read back; offline only the preference
    @Test
    public void callWaitingIsSetOnTheGatewayAndReadBack() {
        gateway.callWaitingDefault = false;
        SettingsScreenActivity activity = open();
        tap(activity.findViewById(R.id.call_waiting_layout));
        CallWaitingFragment waiting = (CallWaitingFragment) current(activity);
        assertEquals(activity.getString(R.string.call_wait), activity.getSupportActionBar().getTitle());
        assertFalse(waiting.callWaitingSwitch.isChecked());
        assertTrue(gateway.requests().toString(), gateway.requests().contains("GET /callWaiting/?get 200"));

        toggle(waiting.callWaitingSwitch);
        assertEquals(Boolean.TRUE, gateway.callWaiting.get(myNumber()));
        assertTrue(waiting.callWaitingSwitch.isChecked());
        assertEquals(View.VISIBLE, waiting.callWaitingSwitch.getVisibility());
        assertTrue(prefs.getBoolean("CallWaitingMode", false));

        // back, and in again: the gateway's value is read back
        activity.onBackPressed();
        settle();
        assertTrue(current(activity) instanceof SettingsFragment);
        assertEquals(activity.getString(R.string.settings), activity.getSupportActionBar().getTitle());
        tap(activity.findViewById(R.id.call_waiting_layout));
        assertTrue(((CallWaitingFragment) current(activity)).callWaitingSwitch.isChecked());
    }

    // A gateway without the call waiting API (old JFV version): the preference alone
    @Test
    public void callWaitingWithAnOldGatewayKeepsThePreferenceOnly() {
        gateway.ontDetails.addProperty("SwVersion", "JFV-1.3.19");
        SettingsScreenActivity activity = open();
        assertFalse(activity.findViewById(R.id.blocked_contacts_layout).isShown());
        tap(activity.findViewById(R.id.call_waiting_layout));
        CallWaitingFragment waiting = (CallWaitingFragment) current(activity);
        boolean was = waiting.callWaitingSwitch.isChecked();
        toggle(waiting.callWaitingSwitch);
        assertEquals(!was, prefs.getBoolean("CallWaitingMode", was));
        for (String request : gateway.requests()) {
            assertFalse(request, request.contains("callWaiting"));
        }
    }

    // Each row opens its screen with its title; back returns to the root
    @Test
    public void rowsOpenTheirScreensWithTitles() {
        SettingsScreenActivity activity = open();
        Object[][] rows = {
                {R.id.call_forwarding_layout, R.string.call_forwarding, app.settings.CallForwardingFragment.class},
                {R.id.terms_and_policy, R.string.terms_policy, TermsAndPolicyFragment.class},
                {R.id.faq_txt, R.string.faq, settings.FaqFragment.class},
                {R.id.help_txt, R.string.help, app.settings.HelpFragment.class},
                {R.id.about_us_label, R.string.about_jio_join, app.settings.AboutUsFragment.class},
                {R.id.self_help_layout, R.string.self_help, selfhelp.SelfHelpListFragment.class}};
        assertEquals(View.VISIBLE, activity.findViewById(R.id.self_help_new_badge).getVisibility());
        for (Object[] row : rows) {
            tap(activity.findViewById((Integer) row[0]));
            assertTrue(current(activity).toString(), ((Class<?>) row[2]).isInstance(current(activity)));
            assertEquals(activity.getString((Integer) row[1]), activity.getSupportActionBar().getTitle());
            activity.onBackPressed();
            settle();
            assertTrue(current(activity) instanceof SettingsFragment);
        }
        assertTrue(prefs.getBoolean("BadgeSelfHelp", false));
        assertEquals(View.GONE, activity.findViewById(R.id.self_help_new_badge).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // The terms and the privacy policy are the app's own pages
    @Test
    public void termsShowTheirPages() {
        SettingsScreenActivity activity = open();
        tap(activity.findViewById(R.id.terms_and_policy));
        java.util.List<String> urls = new java.util.ArrayList<>();
        collectWebViews(current(activity).getView(), urls);
        assertTrue(urls.toString(), urls.contains("file:///android_asset/tnc.html"));
        assertTrue(urls.toString(), urls.contains("file:///android_asset/pp.html"));
    }

    private static void collectWebViews(View view, java.util.List<String> urls) {
        if (view instanceof android.webkit.WebView) {
            urls.add(shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWebViews(group.getChildAt(i), urls);
            }
        }
    }

    // The gateway's block list is shown; unblock removes the number there
    @Test
    public void blockedContactsAreListedAndUnblocked() {
        gateway.blockedContacts.put(myNumber(), java.util.Collections.synchronizedSet(
                new java.util.LinkedHashSet<>(java.util.List.of("0221111111", "0222222222"))));
        SettingsScreenActivity activity = open();
        tap(activity.findViewById(R.id.blocked_contacts_layout));
        assertEquals(activity.getString(R.string.blocked_contacts), activity.getSupportActionBar().getTitle());
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.blocked_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(java.util.Set.of("0221111111", "0222222222"), prefs.getStringSet("blocked_contact", null));

        list.getChildAt(0).findViewById(R.id.unblock).performClick();
        settle();
        assertEquals(java.util.Set.of("0222222222"), gateway.blockedContacts.get(myNumber()));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // The device name is given in its dialog and shown
    @Test
    public void deviceNameIsSavedAndShown() {
        SettingsScreenActivity activity = open();
        SettingsFragment settings = root(activity);
        assertEquals(View.GONE, settings.deviceNameText.getVisibility());
        tap(activity.findViewById(R.id.layout_setup_device_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editname);
        assertEquals(android.os.Build.MODEL, name.getText().toString());
        name.setText("Living room");
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Living room", prefs.getString("MobleCameraDisplayName", ""));
        assertEquals("Living room", settings.deviceNameText.getText().toString());
        assertEquals(activity.getString(R.string.device_name), settings.setup_device_name.getText().toString());
    }

    // The display name is saved and shown; past 20 characters it is cut with a warning
    @Test
    public void displayNameIsSavedAndCutAtTheMaximum() {
        SettingsScreenActivity activity = open();
        SettingsFragment settings = root(activity);
        tap(activity.findViewById(R.id.my_num_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editname);
        name.setText("Ann");
        name.append("abcdefghijklmnopqrstuvwxyz");
        assertEquals(activity.getString(R.string.max_character_reached), ShadowToast.getTextOfLatestToast());
        assertEquals("Annabcdefghijklmnopq", name.getText().toString());
        name.append("x");
        assertEquals(20, name.getText().length());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        settle();
        assertEquals("Annabcdefghijklmnopq", prefs.getString("MobleDisplayName", ""));
        assertEquals(View.VISIBLE, settings.myNumberText.getVisibility());
        assertEquals("Annabcdefghijklmnopq", settings.myNumberText.getText().toString());
    }

    // A camera photo is cropped to a circle, stored and shown; remove clears it
    @Test
    public void cameraPhotoIsCroppedStoredAndShown() {
        SettingsScreenActivity activity = open();
        SettingsFragment settings = root(activity);
        tap(settings.profileImage);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.findViewById(R.id.late_3).getVisibility());
        clickText(picker.getWindow().getDecorView(), activity.getString(R.string.take_photo));
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());

        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult cropStart = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropStart.intent.getComponent().getClassName());

        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup();
        awaitCrop(crop.get(), false);
        crop.get().findViewById(R.id.buttonDone).performClick();
        awaitCrop(crop.get(), true);
        assertTrue(crop.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        String stored = prefs.getString("ProfilePath", "");
        Bitmap cropped = com.galsavik.jioads.jioreel.tracker.model.b_2.R(stored);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertTrue(cropped.getPixel(0, 0) != Color.BLUE);
        int middle = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
        assertTrue(Color.blue(middle) > 240 && Color.red(middle) < 16 && Color.green(middle) < 16);

        shadowOf(activity).receiveResult(cropStart.intent, Activity.RESULT_OK, new Intent());
        settle();
        assertNotNull(settings.profileImage.getDrawable());

        tap(settings.profileImage);
        picker = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.late_3).getVisibility());
        clickText(picker.getWindow().getDecorView(), activity.getString(R.string.remove_photo));
        settle();
        assertEquals("", prefs.getString("ProfilePath", "x"));
    }

    private static void awaitCrop(CropImageActivity crop, boolean finished) {
        for (int i = 0; i < 100 && (finished ? !crop.isFinishing() : crop.cropImageView.getDrawable() == null); i++) {
            settle();
        }
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // The theme popup sets the night mode
    @Test
    public void themePopupChangesTheNightMode() {
        SettingsScreenActivity activity = open();
        tap(activity.findViewById(R.id.appearance_layout));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.cancel_btn).performClick();
        assertFalse(popup.isShowing());
        tap(activity.findViewById(R.id.appearance_layout));
        popup = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) popup.findViewById(R.id.system_default)).isChecked());
        ((RadioButton) popup.findViewById(R.id.dark_mode)).setChecked(true);
        popup.findViewById(R.id.okbtn).performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals("dark", MultiRoleHolder.getInstance().getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    // The SMS acknowledgement switch, shown where SMS is supported
    @Test
    public void smsAcknowledgementSwitchIsStored() {
        prefs.edit().putBoolean("SmsSupport", true).putBoolean("config_sms_supoort", true).commit();
        SettingsScreenActivity activity = open();
        SettingsFragment settings = root(activity);
        assertEquals(View.VISIBLE, settings.smsAckLayout.getVisibility());
        toggle(settings.smsAckSwitch);
        assertTrue(prefs.getBoolean("SmsAckEnableSwitch", false));
    }

    // A deep link highlights its row
    @Test
    public void deepLinkHighlightsItsRow() {
        SettingsScreenActivity activity = Robolectric.buildActivity(SettingsScreenActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://jse.example/settings/callwaiting")).setClass(app, SettingsScreenActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = root(activity);
        assertEquals(activity.getColor(R.color.white),
                ((android.graphics.drawable.ColorDrawable) settings.call_waiting_layout.getBackground()).getColor());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Color.TRANSPARENT,
                ((android.graphics.drawable.ColorDrawable) settings.call_waiting_layout.getBackground()).getColor());
    }

    @Test
    public void fixedLineSwitchRegistersAndDeregisters() {
        prefs.edit().putString("SelectionMode", "Disable").commit();
        SettingsScreenActivity activity = open();
        SettingsFragment settings = registerBySwitch(activity);
        for (int i = 0; i < 10 && !MultiRoleHolder.getInstance().isAppRegStatus(); i++) {
            settle();
        }
        int handle = MultiRoleHolder.getInstance().getAppRegHandle();
        assertTrue(handle + " " + CallEventHandler.instance.callState.getStateName() + " " + ImsEngineStandIn.get().requestIds()
                + " " + prefs.getAll() + gateway.requests(), ImsEngineStandIn.get().isRegistered(handle));
        assertTrue(MultiRoleHolder.getInstance().isAppRegStatus());
        assertTrue(settings.fixedLineSwitch.isChecked());
        assertEquals("Enable", MultiRoleHolder.getInstance().getSelectionMode());
        assertEquals(activity.getString(R.string.self_help_status_online), settings.statusText.getText().toString());

        toggle(settings.fixedLineSwitch);
        assertFalse(ImsEngineStandIn.get().isRegistered(handle));
        assertFalse(settings.fixedLineSwitch.isChecked());
        assertEquals("Disable", MultiRoleHolder.getInstance().getSelectionMode());
        assertEquals(activity.getString(R.string.self_help_status_offline), settings.statusText.getText().toString());

        toggle(settings.fixedLineSwitch);
        assertTrue(ImsEngineStandIn.get().isRegistered(MultiRoleHolder.getInstance().getAppRegHandle()));
        assertTrue(settings.fixedLineSwitch.isChecked());
    }
}
