package com.galsavik.jse.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.LoginActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.mobile.ui.activity.PermissionActivity;
import com.galsavik.jse.mobile.ui.activity.SplashScreenActivity;
import com.galsavik.jse.mobile.ui.activity.WelcomeActivity;
import com.galsavik.jse.ui.view.StbDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppProcess;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The guard every screen has, its dialogs and broadcasts, and the welcome screen. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("jsedata", Context.MODE_PRIVATE);
    }

    private void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppProcess.PERMISSIONS);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A screen opened without the permissions sends the user to the permission screen and closes. */
    @Test
    public void aScreenWithoutPermissionsGoesToThePermissionScreen() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).create();

        assertEquals(PermissionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /** The theme chosen in settings is applied as each screen resumes. */
    @Test
    public void theChosenThemeIsAppliedOnResume() {
        grantAll();
        prefs.edit().putString("selectedMode", "dark").commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(prefs.getBoolean("darkmode", false));
    }

    /** The new-connection dialog's Connect opens the login screen. */
    @Test
    public void connectInTheNewConnectionDialogOpensLogin() {
        grantAll();
        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        screen.showConnectionDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.new_connection), ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.findViewById(R.id.yes).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The set-top box dialog closes on the app's local "StbDialogActivity.Close" broadcast. */
    @Test
    public void theLocalCloseBroadcastClosesTheStbDialog() {
        grantAll();
        ActivityController<StbDialogActivity> dialog = Robolectric.buildActivity(StbDialogActivity.class).setup();

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("StbDialogActivity.Close"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.get().isFinishing());
    }

    /** Without Wi-Fi the login screen says it is not connected and asks for the home Wi-Fi. */
    @Test
    public void loginWithoutWifiAsksForTheHomeWifi() {
        grantAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(login.getString(R.string.no_fixed_voice_number),
                ((TextView) login.findViewById(R.id.wifi_name)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.wifi_bg).getVisibility());
    }

    /** The home Wi-Fi drops and comes back: the login screen asks for it, then shows it again. */
    @Test
    public void loginFollowsTheHomeWifiDroppingAndComingBack() {
        AppProcess.homeDevice();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView wifiName = login.findViewById(R.id.wifi_name);
        assertEquals("HomeFibre", wifiName.getText().toString());

        wifiBroadcast(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals(login.getString(R.string.no_fixed_voice_number), wifiName.getText().toString());
        wifiBroadcast(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED);

        assertEquals("HomeFibre", wifiName.getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.wifi_bg).getVisibility());
    }

    /** The system's connectivity broadcast for the phone's Wi-Fi. */
    private static void wifiBroadcast(NetworkInfo.State state, NetworkInfo.DetailedState detail) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkInfo", info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A typed name enables submit, is kept as the display name, and the main screen opens. */
    @Test
    public void theWelcomeFormKeepsTheNameAndOpensTheMainScreen() {
        grantAll();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View submit = welcome.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());

        ((EditText) welcome.findViewById(R.id.edit_name)).setText("Asha");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Asha", prefs.getString("MobleDisplayName", ""));
        assertTrue(prefs.getBoolean("KEY_TYPE_WELCOME", false));
    }

    /** From settings the intro pages show; the last one offers Start now, which closes them. */
    @Test
    public void theIntroPagesEndWithStartNow() {
        grantAll();
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("isFromSettingPage", true)).setup().get();
        assertNotNull(intro.bindingIntro.pager.getAdapter());
        assertEquals(5, intro.bindingIntro.pager.getAdapter().getCount());

        intro.bindingIntro.pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, intro.bindingIntro.startNow.getVisibility());
        assertEquals(View.GONE, intro.bindingIntro.skip.getVisibility());

        intro.bindingIntro.startNow.performClick();
        assertTrue(intro.isFinishing());
    }
}
