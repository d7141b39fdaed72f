package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.TextView;

import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import entity.CallLogEntry;
import host.AppTestRunner;

/** The incoming side of a call: the engine stand-in delivers the call. */
@RunWith(AppTestRunner.class)
public class IncomingCallTest {
    private static final String CALLER = "01198765432";
    private final CallRun run = new CallRun();

    @Before
    public void setUp() throws Exception {
        run.start();
        // The phone is locked when the call comes in.
        shadowOf((android.app.KeyguardManager) run.app.getSystemService(android.content.Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(true);
        run.contact("Ann Lee", CALLER);
        run.openMain();
        assertTrue("the app registered with the engine", run.appHandle() > 0);
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    /** The call rings: the alert is up, and the system shows its full-screen incoming screen. */
    private InComingCallActivity ring(long[] session, boolean video) throws Exception {
        session[0] = run.engine.deliverIncomingCall(run.appHandle(), CALLER, video);
        assertTrue("the incoming-call alert", run.waitFor(() -> run.ringing() != null));
        Notification alert = run.ringing();
        return run.open(shadowOf(alert.fullScreenIntent).getSavedIntent(), InComingCallActivity.class);
    }

    private List<CallLogEntry> log() {
        return run.callLog();
    }

    @Test
    public void anIncomingCallAlertsShowsTheCallerAndIsAnsweredOnTheCallScreen() throws Exception {
        long[] session = new long[1];
        InComingCallActivity incoming = ring(session, false);

        Notification alert = run.ringing();
        // An audio call offers Audio and Decline.
        assertEquals(2, alert.actions.length);
        assertEquals("Ann Lee", ((TextView) incoming.findViewById(R.id.contact_name)).getText().toString());

        run.tap(incoming, R.id.audio_icon);
        assertTrue(run.engine.requestIds().contains((short) 11));
        OutgoingCallingActivity screen = run.follow(OutgoingCallingActivity.class);
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        assertEquals(session[0], screen.activeCall.getSessionId());
        assertTrue(incoming.isFinishing());
    }

    // Reject is SIP 486, end-all 603; each rejected call is logged.
    @Test
    public void rejectAndEndAllOnTheIncomingScreenSend486And603() throws Exception {
        long[] first = new long[1];
        InComingCallActivity incoming = ring(first, false);
        run.tap(incoming, R.id.callend_icon);
        assertEquals(Integer.valueOf(486), run.engine.rejectCode(first[0]));
        assertTrue(run.waitFor(incoming::isFinishing));

        long[] second = new long[1];
        InComingCallActivity again = ring(second, true);
        run.tap(again, R.id.end_all_call);
        assertEquals(Integer.valueOf(603), run.engine.rejectCode(second[0]));
        assertTrue(run.waitFor(again::isFinishing));
    }

    @Test
    public void declineOnTheNotificationRejectsTheCallAndTakesTheAlertDown() throws Exception {
        long session = run.engine.deliverIncomingCall(run.appHandle(), CALLER, false);
        assertTrue(run.waitFor(() -> run.ringing() != null));
        Notification.Action[] actions = run.ringing().actions;
        Notification.Action decline = actions[actions.length - 1];

        decline.actionIntent.send();
        run.settle();

        assertEquals(Integer.valueOf(486), run.engine.rejectCode(session));
        assertTrue(run.waitFor(() -> run.ringing() == null));
    }

    @Test
    public void aCallThatRingsOutIsAMissedCallInRecentsAndNotified() throws Exception {
        long session = run.engine.deliverIncomingCall(run.appHandle(), CALLER, false);
        assertTrue(run.waitFor(() -> run.ringing() != null));

        run.engine.deliverRemoteHangUp(run.appHandle(), session);

        assertTrue(run.waitFor(() -> run.notification(8) != null));
        CallLogEntry missed = log().get(0);
        assertEquals(CALLER, missed.number);
        assertEquals(3, missed.callType);
        assertNull(run.ringing());
        assertEquals("Ann Lee", String.valueOf(run.notification(8).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    // The incoming call's gates: a blocked caller is rejected and logged without an alert; a second caller while
    // one rings is rejected as busy and not logged.
    @Test
    public void aBlockedCallerIsRejectedAndLoggedAndABusyLineRejectsASecondCaller() throws Exception {
        long blocked = run.engine.deliverIncomingCall(run.appHandle(), "01100000001", false, true);
        assertTrue(run.waitFor(() -> Integer.valueOf(486).equals(run.engine.rejectCode(blocked))));
        assertTrue(run.waitFor(() -> run.systemCallLog().contains("01100000001")));
        assertNull(run.ringing());

        long first = run.engine.deliverIncomingCall(run.appHandle(), CALLER, false);
        assertTrue(run.waitFor(() -> run.ringing() != null));
        long second = run.engine.deliverIncomingCall(run.appHandle(), "01100000002", false);
        assertTrue(run.waitFor(() -> Integer.valueOf(486).equals(run.engine.rejectCode(second))));
        assertNull(run.engine.rejectCode(first));
        assertFalse(run.systemCallLog().contains("01100000002"));
    }
}
