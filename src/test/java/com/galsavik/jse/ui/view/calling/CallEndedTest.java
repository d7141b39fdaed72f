package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.calllog2.CallLogAdapter;
import host.AppTestRunner;

/**
 * The call service's part in a call: the app started from Main with the service bound
 * and the line registered, on a phone with a proximity sensor.
 */
@RunWith(AppTestRunner.class)
public class CallEndedTest {
    private static final int ONGOING = 8899;
    private final CallRun run = new CallRun();
    private SensorManager sensors;
    private Sensor proximity;

    @Before
    public void setUp() throws Exception {
        sensors = (SensorManager) run.app.getSystemService(Context.SENSOR_SERVICE);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        run.start();
        run.openMain();
        assertTrue("the app registered with the engine", run.appHandle() > 0);
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    /** A call placed from a Recents row, connected by the engine. */
    private OutgoingCallingActivity connectedCall() {
        Intent call = new Intent(run.app, OutgoingCallingActivity.class)
                .putExtra("calling_model", CallLogAdapter.Companion.buildCallData(1, "Unknown", "01234567890", null));
        OutgoingCallingActivity screen = run.open(call, OutgoingCallingActivity.class);
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        return screen;
    }

    // A call that rings out unanswered ends in the service's dispatchCallData, which logs it
    // and tells the Recents tab.
    @Test
    public void aCallMissedWhileRingingIsLoggedAndTheRecentsRefreshed() {
        List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("CallLogFragment.Refresh");
        filter.addAction("CallLogFragment.Terminate");
        LocalBroadcastManager.getInstance(run.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);

        long session = run.engine.deliverIncomingCall(run.appHandle(), "02298765432", false);
        assertTrue(run.waitFor(() -> run.ringing() != null));
        run.engine.deliverRemoteHangUp(run.appHandle(), session);

        assertTrue(run.waitFor(() -> broadcasts.contains("CallLogFragment.Terminate")));
        assertTrue(broadcasts.contains("CallLogFragment.Refresh"));
    }

    // The connected call is up as an ongoing notification with its duration; its end action ends the call.
    @Test
    public void theOngoingCallNotificationShowsTheCallAndItsEndActionEndsIt() throws Exception {
        OutgoingCallingActivity screen = connectedCall();
        long session = screen.activeCall.getSessionId();

        assertTrue(run.waitFor(() -> run.notification(ONGOING) != null));
        Notification ongoing = run.notification(ONGOING);
        assertEquals("01234567890", String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(ongoing.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith("Ongoing Call | "));
        // The call's duration counts on in the notification.
        assertTrue(run.waitFor(() -> String.valueOf(run.notification(ONGOING).extras
                .getCharSequence(Notification.EXTRA_TEXT)).matches("Ongoing Call \\| 00:0[2-9]")));
        assertEquals(OutgoingCallingActivity.class.getName(),
                shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());

        ongoing.actions[0].actionIntent.send();
        run.settle();

        assertFalse(run.engine.hasSession(session));
        assertTrue(run.waitFor(screen::isFinishing));
        assertTrue(run.waitFor(() -> run.notification(ONGOING) == null));
    }

    // Held near the ear during a call, the screen goes off; taken away, it comes back on; with the speaker on it stays on.
    @Test
    public void theProximitySensorTurnsTheScreenOffDuringACall() {
        OutgoingCallingActivity screen = connectedCall();

        near(0f);
        assertTrue(run.service.proximityWakeLock.isHeld());
        near(5f);
        assertFalse(run.service.proximityWakeLock.isHeld());
        run.tap(screen.speakerButton);
        near(0f);
        assertFalse(run.service.proximityWakeLock.isHeld());
    }

    private void near(float distance) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{distance}).setTimestamp(System.nanoTime()).build());
        run.settle();
    }
}
