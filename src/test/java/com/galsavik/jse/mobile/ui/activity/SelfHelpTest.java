package com.galsavik.jse.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.HomeGateway;
import host.AppTestRunner;
import selfhelp.SelfHelpFragment;
import standin.ImsEngineStandIn;

/**
 * Self help: opened from Settings, its checks run against the gateway and IMS engine
 * stand-ins; the typed feedback is sent to the gateway; leaving asks first.
 */
@RunWith(AppTestRunner.class)
public class SelfHelpTest {
    private Application app;
    private HomeGateway gateway;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(SettingsScreenTest.PERMISSIONS);
        app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).edit().putBoolean("ONBOARDING", true)
                .putString("MacId", storage.NetworkUtils.getMacAddress()).commit();
        gateway = new HomeGateway("02212345678", SettingsScreenTest.myNumber()).start();
        JseForegroundService service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        online(true);
        SettingsScreenTest.settle();
    }

    /** The phone's network has internet access, or has none. */
    private void online(boolean internet) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (internet) {
            shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.close();
        }
    }

    /** Settings -> Self help -> Start, then the checks run to their end. */
    private SelfHelpFragment runChecks(SettingsScreenActivity activity) {
        activity.findViewById(R.id.self_help_layout).performClick();
        SettingsScreenTest.settle();
        activity.findViewById(R.id.start_self_help).performClick();
        SettingsScreenTest.settle();
        SelfHelpFragment selfHelp = (SelfHelpFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_container);
        String done = activity.getString(R.string.self_help_done);
        for (int i = 0; i < 30 && !done.contentEquals(selfHelp.runningSelfHelp.getText()); i++) {
            SettingsScreenTest.settle();
        }
        return selfHelp;
    }

    // The checks end with each row's result; typed feedback reaches the gateway
    @Test
    public void checksRunToTheEndAndFeedbackReachesTheGateway() {
        SettingsScreenActivity activity = Robolectric.buildActivity(SettingsScreenActivity.class,
                new Intent(app, SettingsScreenActivity.class)).setup().get();
        SettingsScreenTest.settle();
        SelfHelpFragment selfHelp = runChecks(activity);
        assertEquals(View.VISIBLE, selfHelp.feedbackLayout.getVisibility());
        assertEquals(activity.getString(R.string.self_help_done), selfHelp.runningSelfHelp.getText().toString());
        assertEquals("GW-1:JFV-1.3.20", selfHelp.ontModelVersion.getText().toString());
        assertEquals("Reachable", selfHelp.ccsReachability.getText().toString());
        assertEquals("Registered", selfHelp.networkRegistration.getText().toString());
        assertEquals(android.os.Build.MODEL, selfHelp.androidModel.getText().toString());
        assertTrue(gateway.requests().toString(), gateway.requests().contains("GET /getONTDetails 200"));

        selfHelp.feedbackInput.setText("The TV camera stops");
        assertTrue(selfHelp.charCount.getText().toString(), selfHelp.charCount.getText().toString().startsWith("19"));
        selfHelp.submitButton.performClick();
        for (int i = 0; i < 10 && gateway.uploads.isEmpty(); i++) {
            SettingsScreenTest.settle();
        }
        assertEquals(1, gateway.uploads.size());
        assertTrue(gateway.uploads.get(0).text(), gateway.uploads.get(0).text().contains("The TV camera stops"));
        assertEquals(activity.getString(R.string.selfhelp_submit_msg), ShadowToast.getTextOfLatestToast());
    }

    // Without a network the feedback stays and the no-internet message shows
    @Test
    public void feedbackWithoutNetworkSaysSo() {
        SettingsScreenActivity activity = Robolectric.buildActivity(SettingsScreenActivity.class,
                new Intent(app, SettingsScreenActivity.class)).setup().get();
        SettingsScreenTest.settle();
        SelfHelpFragment selfHelp = runChecks(activity);
        online(false);
        selfHelp.feedbackInput.setText("No line");
        selfHelp.submitButton.performClick();
        SettingsScreenTest.settle();
        assertEquals(activity.getString(R.string.no_internet_con_error), ShadowToast.getTextOfLatestToast());
        assertTrue(gateway.uploads.isEmpty());
    }

    // Back on self help asks before leaving; yes goes back to Settings
    @Test
    public void leavingSelfHelpAsksFirst() {
        SettingsScreenActivity activity = Robolectric.buildActivity(SettingsScreenActivity.class,
                new Intent(app, SettingsScreenActivity.class)).setup().get();
        SettingsScreenTest.settle();
        activity.findViewById(R.id.self_help_layout).performClick();
        SettingsScreenTest.settle();
        activity.findViewById(R.id.start_self_help).performClick();
        SettingsScreenTest.settle();
        activity.onBackPressed();
        SettingsScreenTest.settle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(activity.currentFragment instanceof SelfHelpFragment);
        exit.findViewById(R.id.yes).performClick();
        SettingsScreenTest.settle();
        assertFalse(exit.isShowing());
        assertFalse(activity.currentFragment instanceof SelfHelpFragment);
        assertFalse(activity.isFinishing());
    }
}
