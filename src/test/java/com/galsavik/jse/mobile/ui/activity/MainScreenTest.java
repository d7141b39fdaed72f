package com.galsavik.jse.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galsavik.jse.R;
import com.galsavik.jse.sms.activity.ContactListActivity;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import androidx.appcompat.widget.w_2;
import app.audio.codec.CallTrigger;
import entity.CallLogEntry;
import com.google.android.material.snackbar.Snackbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppProcess;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.settings.CallLogFragment;
import app.settings.ContactsFragment;
import gateway.HomeGateway;
import standin.ImsEngineStandIn;
import standin.ShadowAppUpdateManagerFactory;

/**
 * The main screen from where onboarding ends: MainActivity started with the
 * intents the program uses, the home gateway and IMS engine stand-ins running.
 */
@RunWith(AppTestRunner.class)
public class MainScreenTest {
    private Application app;
    private SharedPreferences prefs;
    private HomeGateway gateway;
    private JseForegroundService service;
    private MainActivity shown;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().setLineWhitelisted(true);
        app = RuntimeEnvironment.getApplication();
        AppProcess.homeDevice();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putBoolean("OverLayMobileCamera", true)
                .putBoolean("SmsSupport", true).putBoolean("config_sms_supoort", true)
                .putLong("resetConfigTime", System.currentTimeMillis()).commit();
        gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
        gateway.trustCertificate();
        System.setProperty("jse.config.url", gateway.baseUrl());
        // MainActivity binds the call service with BIND_AUTO_CREATE: the system hands it the
        // binder of the running service.
        service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
    }

    @After
    public void tearDown() {
        gateway.close();
        System.clearProperty("jse.config.url");
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shown = controller.get();
        settle();
        return controller.get();
    }

    private MainActivity open() {
        return open(new Intent(app, MainActivity.class));
    }

    /**
     * The display draws the shown screen: Robolectric draws no frames by itself, and views that
     * animate (the pager's page scroll) advance only while they are drawn.
     */
    private void drawFrame() {
        if (shown == null) {
            return;
        }
        View decor = shown.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new android.graphics.Canvas(
                    android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Lets the main looper, the gateway's answers and the engine run until nothing is left. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            drawFrame();
            ImsEngineStandIn.get().awaitIdle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensOnContactsAndTheTabsSwitchPages() {
        MainActivity main = open();

        assertEquals(3, main.mViewPager.getAdapter().getCount());
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertTrue(main.navigation.getMenu().findItem(R.id.navigation_message).isVisible());

        main.navigation.setSelectedItemId(R.id.navigation_log);
        settle();
        assertEquals(0, main.mViewPager.getCurrentItem());
        assertTrue(main.getCurrentFragment() instanceof CallLogFragment);
        assertEquals(main.getString(R.string.string_recents), main.getSupportActionBar().getTitle());

        main.navigation.setSelectedItemId(R.id.navigation_message);
        settle();
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.fbComposeButton.getVisibility());
        assertEquals(View.GONE, main.mRightButton.getVisibility());
    }

    // The Messages tab only where SMS is supported
    @Test
    public void withoutSmsSupportThereIsNoMessagesTab() {
        prefs.edit().putBoolean("config_sms_supoort", false).commit();

        MainActivity main = open();

        assertEquals(2, main.mViewPager.getAdapter().getCount());
        assertFalse(main.navigation.getMenu().findItem(R.id.navigation_message).isVisible());
    }

    @Test
    public void deepLinkToRecentsOpensRecents() {
        MainActivity main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("jse://app/recents")));

        assertEquals(R.id.navigation_log, main.navigation.getSelectedItemId());
        assertEquals(0, main.mViewPager.getCurrentItem());
    }

    @Test
    public void deepLinkToContactsArrivingLaterOpensContacts() {
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("isFromMissedCallNotification", true));
        assertEquals(0, main.mViewPager.getCurrentItem());

        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("jse://app/contacts")));
        settle();

        assertEquals(R.id.navigation_Contacts, main.navigation.getSelectedItemId());
        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    @Test
    public void messageTagOpensTheMessagesTab() {
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("tag", "2"));

        assertEquals(R.id.navigation_message, main.navigation.getSelectedItemId());
        assertEquals(2, main.mViewPager.getCurrentItem());
    }

    @Test
    public void addCallPickerUpGoesBackToTheCall() {
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("isFromAddCall", true));
        assertTrue((main.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(main).clickMenuItem(android.R.id.home);

        assertTrue(main.isFinishing());
    }

    @Test
    public void dialerButtonOpensTheDialer() {
        MainActivity main = open();

        main.mRightButton.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void composeButtonOpensTheContactList() {
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("tag", "2"));

        main.fbComposeButton.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void discoveryFindsTheGatewayAndItsAccountHidesTheBanner() {
        MainActivity main = open();

        // The gateway's IPv6 address from DNS-SD became the REST base URL.
        assertTrue(androidx.work.c_2.l.startsWith("https://[") && androidx.work.c_2.l.endsWith("]:7443/"));
        assertTrue(gateway.requests().contains("GET /request_account 200"));
        assertEquals(View.GONE, main.mNetworkStatus.getVisibility());
    }

    @Test
    public void anAccountWithoutItsNumberRetriesDiscoveryOnceThenAsksToConnect() {
        gateway.account.remove("msisdn");

        MainActivity main = open();

        assertEquals(2, gateway.requests().stream().filter("GET /request_account 200"::equals).count());
        assertEquals(View.VISIBLE, main.mNetworkStatus.getVisibility());
        assertEquals(main.getString(R.string.connect_fiber), main.mNetworkStatus.getText().toString());
    }

    @Test
    public void theLineBusyOnAnotherPhoneShowsTheOnCallBanner() {
        prefs.edit().putBoolean("CallInProgress", true).commit();

        MainActivity main = open();

        assertFalse(gateway.requests().contains("GET /request_account 200"));
        assertEquals(View.VISIBLE, main.mNetworkStatus.getVisibility());
        assertEquals(main.getString(R.string.ont_already_oncall), main.mNetworkStatus.getText().toString());
    }

    @Test
    public void losingTheNetworkShowsTheNoInternetBanner() {
        MainActivity main = open();

        main.update(new java.util.Observable(), "NETWORK_DISCONNECTED");

        assertEquals(View.VISIBLE, main.mNetworkStatus.getVisibility());
        assertEquals(main.getString(R.string.no_internet), main.mNetworkStatus.getText().toString());
    }

    @Test
    public void notRegisteredSchedulesTheKeepAliveWork() throws Exception {
        open();

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("MainActivity -> ").get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void bindingTheServiceReopensTheRingingCall() {
        long session = 4242L;
        w_2.l().f(session, app, null);
        w_2.l().F(session, CallTrigger.RINGING);
        w_2.l().I(session);
        service.incomingIntent = new Intent(app, com.galsavik.jse.ui.view.calling.InComingCallActivity.class)
                .putExtra("incoming_session_id", session);

        MainActivity main = open();

        assertTrue(main.isBound());
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertNotNull(reopened);
        assertEquals(com.galsavik.jse.ui.view.calling.InComingCallActivity.class.getName(),
                reopened.getComponent().getClassName());
    }

    @Test
    public void dailyConfigOlderThanADayIsFetchedAndStored() {
        prefs.edit().putLong("resetConfigTime", System.currentTimeMillis() - 86_400_001L)
                .putBoolean("scan_qr_code", false).commit();

        open();

        assertTrue(prefs.getBoolean("scan_qr_code", false));
        assertEquals(3L, prefs.getLong("no_of_retry", 0));
        assertTrue(System.currentTimeMillis() - prefs.getLong("resetConfigTime", 0) < 60_000L);
    }

    @Test
    public void dailyConfigFetchedWithinADayIsNotFetchedAgain() {
        long fetched = System.currentTimeMillis() - 3_600_000L;
        prefs.edit().putLong("resetConfigTime", fetched).commit();

        open();

        assertEquals(fetched, prefs.getLong("resetConfigTime", 0));
        assertFalse(prefs.contains("no_of_retry"));
    }

    @Test
    public void noUpdateFromPlayShowsNothing() {
        MainActivity main = open();

        assertFalse(ShadowAppUpdateManagerFactory.manager(app).isConfirmationDialogVisible());
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndInstalledFromTheSnackbar() {
        ShadowAppUpdateManagerFactory.manager(app).setUpdateAvailable(2);
        MainActivity main = open();
        assertTrue(ShadowAppUpdateManagerFactory.manager(app).isConfirmationDialogVisible());

        ShadowAppUpdateManagerFactory.manager(app).userAcceptsUpdate();
        ShadowAppUpdateManagerFactory.manager(app).downloadStarts();
        ShadowAppUpdateManagerFactory.manager(app).downloadCompletes();
        settle();

        // The snackbar's install action completes the update.
        View action = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        settle();
        assertTrue(ShadowAppUpdateManagerFactory.manager(app).isInstallSplashScreenVisible());
    }

    @Test
    public void ratingsPromptRunsOnceAndClearsItsFlag() {
        prefs.edit().putBoolean("show_ratings_dialog", true).commit();

        open();

        assertFalse(prefs.getBoolean("show_ratings_dialog", true));
    }

    @Test
    public void legacyAppInstalledAsksToUninstallIt() {
        PackageInfo legacy = new PackageInfo();
        legacy.packageName = "com.galsavik.join";
        shadowOf(app.getPackageManager()).installPackage(legacy);

        open();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dontAskAgainAndSettingsOpenTheLegacyAppsDetails() {
        PackageInfo legacy = new PackageInfo();
        legacy.packageName = "com.galsavik.join";
        shadowOf(app.getPackageManager()).installPackage(legacy);
        MainActivity main = open();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.no).performClick();
        settle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next.getAction());
        assertEquals("package:com.galsavik.join", next.getDataString());
        assertTrue(prefs.getBoolean("JioCallInstall", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unseenMissedCallsBadgeTheRecentsTabUntilItIsOpened() throws Exception {
        Thread writer = new Thread(() -> AppDatabase.getDatabase().getCallLogDao()
                .insert(new CallLogEntry(0, "02298765432", System.currentTimeMillis(), 0L, 3, 1, 0)));
        writer.start();
        writer.join();

        MainActivity main = open();

        assertNotNull(main.navigation.getBadge(R.id.navigation_log));
        assertEquals(1, main.navigation.getBadge(R.id.navigation_log).getNumber());

        // Looking at Recents clears it.
        main.navigation.setSelectedItemId(R.id.navigation_log);
        settle();
        assertNull(main.navigation.getBadge(R.id.navigation_log));
    }

    @Test
    public void helpOverlayShowsUntilGotIt() {
        prefs.edit().putBoolean("OverLayMobileCamera", false).commit();
        MainActivity main = open();
        assertEquals(View.VISIBLE, main.helpMC.getVisibility());

        main.gotIt.performClick();

        assertEquals(View.GONE, main.helpMC.getVisibility());
        assertTrue(prefs.getBoolean("OverLayMobileCamera", false));
    }
}
