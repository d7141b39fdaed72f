package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.mobile.ui.activity.DialerActivity;
import com.galsavik.jse.mobile.ui.activity.MainActivity;

import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.calllog2.CallLogAdapter;
import entity.CallLogEntry;
import host.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The outgoing side of a call, from the main screen through the engine stand-in. */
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
        return placeFromDialer(main, digits);
    }

    private OutgoingCallingActivity placeFromDialer(MainActivity main, String digits) {
        run.tap(main, R.id.right_button);
        DialerActivity dialer = run.follow(DialerActivity.class);
        dial(dialer, digits);
        assertEquals(digits, dialer.mDialpadFragment.mDigits.getText().toString());
        run.tap(dialer.binding.callButton);
        return run.follow(OutgoingCallingActivity.class);
    }

    /** The call screen as a Recents row's call button opens it for an unnamed number. */
    private OutgoingCallingActivity callFromRecents(String number) {
        run.openMain();
        Intent call = new Intent(run.app, OutgoingCallingActivity.class)
                .putExtra("calling_model", CallLogAdapter.Companion.buildCallData(1, "Unknown", number, null));
        return run.open(call, OutgoingCallingActivity.class);
    }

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
        run.tap(pad.findViewById(R.id.deleteButton));
        assertEquals("a deleted key sends no tone", "5*", run.engine.dtmfSent());

        // Hold and resume, by this side and then by the far end: the hold status stays while the time counts on.
        run.tap(screen.holdButton);
        assertTrue(run.engine.requestIds().contains((short) 16));
        nextSecond();
        assertEquals(screen.getString(R.string.on_hold), screen.callStatusText.getText().toString());
        run.tap(screen.holdButton);
        assertTrue(run.engine.requestIds().contains((short) 17));
        assertEquals(View.VISIBLE, screen.callTimer.getVisibility());
        run.engine.deliverRemoteHold(run.appHandle(), session, true);
        nextSecond();
        assertEquals(screen.getString(R.string.on_remote_hold), screen.callStatusText.getText().toString());
        run.engine.deliverRemoteHold(run.appHandle(), session, false);
        assertTrue(run.waitFor(() -> screen.callStatusText.getText().toString().matches("\\d\\d:\\d\\d")));

        // End: the engine drops the session, the screen closes, and Recents has the call.
        run.tap(screen.disconnect);
        assertFalse(run.engine.hasSession(session));
        assertTrue(run.waitFor(screen::isFinishing));
        assertTrue("system log " + run.systemCallLog(), run.waitFor(() -> !run.callLog().isEmpty()));
        List<CallLogEntry> logs = run.callLog();
        assertEquals("2298765432", logs.get(0).number);
        assertEquals(2, logs.get(0).callType);
    }

    /** The ongoing-call notification's text. */
    private String ongoing() {
        return String.valueOf(run.notification(8899).extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    /** Waits for the call timer's next second (the ongoing-call notification counts on) and its tick on the screen. */
    private void nextSecond() {
        run.settle();
        String now = ongoing();
        assertTrue(run.waitFor(() -> ongoing().startsWith("Ongoing Call | ") && ongoing().compareTo(now) > 0));
        run.settle();
    }

    // The far end's requests turn the call into a video call and back; the video button asks the engine for video.
    @Test
    public void aRecentsCallTurnsIntoAVideoCallAtEitherEndsRequest() {
        OutgoingCallingActivity screen = callFromRecents("01234567890");
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        long session = screen.activeCall.getSessionId();

        run.engine.deliverModifyRequest(run.appHandle(), session, true);
        assertTrue(run.waitFor(() -> screen.remoteVideoView.getVisibility() == View.VISIBLE));
        assertEquals(2, screen.activeCall.getAudioVideoType());
        run.engine.deliverModifyRequest(run.appHandle(), session, false);
        assertTrue(run.waitFor(() -> screen.remoteVideoView.getVisibility() == View.GONE));
        assertEquals(1, screen.activeCall.getAudioVideoType());

        run.tap(screen.videoButton);
        assertTrue(run.engine.requestIds().contains((short) 21));
        assertTrue(run.engine.hasSession(screen.activeCall.getSessionId()));
    }

    /** The call screen's add-call: Main's add-call mode picks the party on the dialer; the new call connects. */
    private OutgoingCallingActivity addCall(OutgoingCallingActivity current, String digits) {
        run.tap(current.addCallButton);
        // Main is singleTask: the call screen above it is cleared as Main comes up for the pick.
        run.screens.stream().filter(c -> c.get() == current).findFirst().get().pause().stop().destroy();
        MainActivity addCall = run.follow(MainActivity.class);
        assertTrue(addCall.getFromAddCall());
        OutgoingCallingActivity screen = placeFromDialer(addCall, digits);
        assertTrue(run.waitFor(() -> screen.mergeButton.isEnabled()));
        return screen;
    }

    /** A call to 2298765432 and one to 2291234567 added to it, merged into a conference. */
    private OutgoingCallingActivity conference() {
        OutgoingCallingActivity first = placeFromDialer("2298765432");
        assertTrue(run.waitFor(() -> first.callTimer.getVisibility() == View.VISIBLE));
        OutgoingCallingActivity screen = addCall(first, "2291234567");
        run.tap(screen.mergeButton);
        assertTrue(run.waitFor(() -> screen.participantsAdapter.getItemCount() == 2));
        return screen;
    }

    // The added call and the first one become one conference that lists both parties; a third joins it.
    @Test
    public void addedCallsAreMergedIntoAConference() {
        OutgoingCallingActivity screen = conference();
        long conference = screen.activeCall.getSessionId();
        assertEquals(Arrays.asList("02291234567", "02298765432"), run.engine.participants(conference));
        assertEquals(1, run.engine.sessionCount());
        assertEquals(View.VISIBLE, screen.callListLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.callTimer.getVisibility());

        // A third call, added and merged, joins the conference as a participant.
        OutgoingCallingActivity third = addCall(screen, "2295555555");
        run.tap(third.mergeButton);
        assertTrue(run.engine.requestIds().contains((short) 19));
        assertTrue(run.waitFor(() -> third.participantsAdapter.getItemCount() == 3));
        assertEquals(Arrays.asList("02291234567", "02298765432", "02295555555"), run.engine.participants(conference));
    }

    // A party's end icon, confirmed, takes it out of the conference.
    @Test
    public void aPartyIsRemovedFromTheConference() {
        OutgoingCallingActivity screen = conference();
        RecyclerView rows = screen.findViewById(R.id.participant_list);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        run.tap(first.findViewById(R.id.end_icon));
        run.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(run.waitFor(() -> screen.participantsAdapter.getItemCount() == 1));
        assertEquals(Arrays.asList("02298765432"), run.engine.participants(screen.activeCall.getSessionId()));
    }

    // Mute and speaker from the call screen; a Bluetooth headset coming up takes the audio.
    @Test
    public void theCallScreenMutesTurnsOnTheSpeakerAndFollowsAHeadset() {
        OutgoingCallingActivity screen = placeFromDialer("2298765432");
        assertTrue(run.waitFor(() -> screen.callTimer.getVisibility() == View.VISIBLE));
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        run.tap(screen.muteButton);
        assertTrue(audio.isMicrophoneMute());
        run.tap(screen.speakerButton);
        assertTrue(audio.isSpeakerphoneOn());
        run.tap(screen.muteButton);
        assertFalse(audio.isMicrophoneMute());
        run.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        run.settle();
        assertTrue(audio.isBluetoothScoOn());
    }

    // The dialed number's rules: a stored number is cut at the ",", loses " ()-" and gets a 0 before 10 digits.
    @Test
    public void aFormattedNumberIsDialedCutAndStripped() {
        OutgoingCallingActivity screen = callFromRecents("(98765) 432-10,123");
        assertTrue(run.waitFor(() -> screen.activeCall.getSessionId() > 0));
        assertEquals("09876543210", run.engine.dialedNumber(screen.activeCall.getSessionId()));
    }
}
