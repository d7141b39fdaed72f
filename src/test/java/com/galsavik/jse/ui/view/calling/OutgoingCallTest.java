package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.mobile.ui.activity.DialerActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.calllog2.CallLogAdapter;
import entity.CallLogEntry;
import host.AppTestRunner;

/** The outgoing side of a call (F1, F7-F12, F15), from the main screen through the engine stand-in. */
@RunWith(AppTestRunner.class)
public class OutgoingCallTest {
    private final CallRun run = new CallRun();

    @Before
    public void setUp() throws Exception {
        run.start();
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    private void dial(DialerActivity dialer, String digits) {
        View pad = dialer.mDialpadFragment.getView();
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine};
        for (char c : digits.toCharArray()) {
            run.tap(pad.findViewById(keys[c - '0']));
        }
    }

    /** Main -> dialer -> call screen: the typed number is placed, connects, and the screen shows it. */
    private OutgoingCallingActivity placeFromDialer(String digits) {
        MainActivity main = run.openMain();
        assertTrue("the app registered with the engine", run.engine.isRegistered(1));
        run.tap(main, R.id.right_button);
        DialerActivity dialer = run.follow(DialerActivity.class);
        dial(dialer, digits);
        assertEquals(digits, dialer.mDialpadFragment.mDigits.getText().toString());
        run.tap(dialer.binding.callButton);
        return run.follow(OutgoingCallingActivity.class);
    }

    // F1, F11, F8, F7 (screen button), F17
    @Test
    public void aNumberTypedInTheDialerIsCalledTakesDtmfHoldsAndEndsInRecents() {
        OutgoingCallingActivity screen = placeFromDialer("2298765432");
        long session = screen.activeCall.getSessionId();

        // Ten digits are dialed with a leading 0; the stand-in answers and the timer runs.
        assertEquals("02298765432", run.engine.dialedNumber(session));
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.callStatusText.getVisibility());
        assertEquals("2298765432", ((TextView) screen.findViewById(R.id.caller_name)).getText().toString());

        // DTMF: the keys typed on the in-call dialpad reach the engine one by one.
        run.tap(screen, R.id.btn_dialpad);
        View pad = screen.dialpadFragment.getView();
        run.tap(pad.findViewById(R.id.five));
        run.tap(pad.findViewById(R.id.star));
        assertEquals("5*", run.engine.dtmfSent());

        // Hold and resume.
        run.tap(screen.holdButton);
        assertTrue(run.engine.requestIds().contains((short) 16));
        assertEquals(screen.getString(R.string.on_hold), screen.callStatusText.getText().toString());
        run.tap(screen.holdButton);
        assertTrue(run.engine.requestIds().contains((short) 17));
        assertEquals(View.VISIBLE, screen.callTimer.getVisibility());

        // End: the engine drops the session, the screen closes, and Recents has the call.
        run.tap(screen.disconnect);
        assertFalse(run.engine.hasSession(session));
        assertTrue(run.waitFor(screen::isFinishing));
        assertTrue("system log " + run.systemCallLog(), run.waitFor(() -> !run.callLog().isEmpty()));
        List<CallLogEntry> logs = run.callLog();
        assertEquals("2298765432", logs.get(0).number);
        assertEquals(2, logs.get(0).callType);
    }

    // F12: the call screen's video button asks the engine to modify the call to video.
    @Test
    public void aRecentsCallAsksTheEngineToTurnIntoAVideoCall() {
        run.openMain();
        Intent call = new Intent(run.app, OutgoingCallingActivity.class)
                .putExtra("calling_model", CallLogAdapter.Companion.buildCallData(1, "Unknown", "01234567890", null));
        OutgoingCallingActivity screen = run.open(call, OutgoingCallingActivity.class);
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));

        run.tap(screen.videoButton);
        assertTrue(run.engine.requestIds().contains((short) 21));
        assertTrue(run.engine.hasSession(screen.activeCall.getSessionId()));
    }
}
