package com.vallelia.android.juiceinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

import standin.ImsEngineStandIn;

/**
 * The engine jobs as the app's states run them: a JuiceInterface request goes through
 * JuiceInterfaceImpl's FlatBuffers builders to the engine (the libims stand-in), and its answer
 * comes back through receiveData and handleNotify to the registered listeners.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ImsEngineRoundTripTest {

    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private final JuiceInterface juice = JuiceInterface.getInstance();
    private final Recorder events = new Recorder();

    @Before
    public void setUp() {
        engine.reset();
        engine.setLineNumber("02212345678");
        JuiceInterface.sysEvtListnr = null;
    }

    /** What SysResultHandler.registerApp sends, with the app's own listeners in place. */
    private int registerApp() {
        AppConfigParams config = new AppConfigParams("02:00:00:00:00:01", "Pixel", "device-1", "gateway.local",
                "AP1A", "Pixel", "Google", "RCSAndrd/1.0");
        AppRegParams params = new AppRegParams("/data/files", "juicejseconfig.cfg", "fe80::1", 2, config,
                new AppCapabilities(new int[]{1}), new AppPushParams("token", "fcm", "org.example.app"));
        assertEquals(JuiceStatus.JIC_SUCCESS, juice.JuiceRegisterApp("jse", events, params, events, null, null));
        engine.awaitIdle();
        return events.handle;
    }

    @Test
    public void registeringTheAppGivesTheHandleTheEngineHandedOut() {
        int handle = registerApp();

        assertTrue(events.has("appRegSuccess " + handle));
        assertTrue(engine.isRegistered(handle));
        // A phone the line has not whitelisted is told so, and is not SIP registered.
        assertTrue(events.has("whitelistRequired " + handle));
        assertNull(events.sip);
    }

    @Test
    public void theOtpTheEngineSentWhitelistsTheApp() {
        int handle = registerApp();

        juice.JuiceConfigWhitelist(handle, "wifi");
        engine.awaitIdle();
        assertTrue(events.has("otpRequired " + handle + " 0 02212345678"));

        juice.JuiceConfigOtpToWhitelist(handle, engine.otpFor(handle));
        engine.awaitIdle();
        assertTrue(events.has("whitelist " + handle + " 0 0"));
        assertTrue(engine.isWhitelisted(handle));
        // Whitelisted, the phone is SIP registered, and a later registration of the app skips the OTP.
        assertNotNull(events.sip);
        int again = registerApp();
        assertTrue(events.has("appRegSuccess " + again));
        assertFalse(events.has("whitelistRequired " + again));
    }

    @Test
    public void aWrongOtpIsRefused() {
        int handle = registerApp();
        juice.JuiceConfigWhitelist(handle, "wifi");
        engine.awaitIdle();
        String wrong = engine.otpFor(handle).equals("00000") ? "11111" : "00000";

        juice.JuiceConfigOtpToWhitelist(handle, wrong);
        engine.awaitIdle();

        // The OTP is asked for again (status 1), and the one sent still holds.
        assertTrue(events.has("otpRequired " + handle + " 1 02212345678"));
        assertFalse(engine.isWhitelisted(handle));
        assertNotNull(engine.otpFor(handle));
    }

    @Test
    public void sipRegistrationReportsTheRegisteredLine() {
        int handle = registerApp();

        juice.JuiceSipRegister(handle);
        engine.awaitIdle();

        assertNotNull(events.sip);
        assertEquals("tel:02212345678", events.sip.getRegPAssociatedUri().get(0).getUri());
        assertEquals(3600, events.sip.getExpires());
    }

    @Test
    public void suspendAndResumeReachTheSystemListener() {
        registerApp();
        JuiceInterface.sysEvtListnr = events;

        juice.JuiceSystemSuspend(new SysSusParams(2));
        engine.awaitIdle();
        assertTrue(engine.isSuspended());
        juice.JuiceSystemResume(new SysResumeParams(4));
        engine.awaitIdle();

        assertEquals(List.of("suspendSuccess 0", "resumeSuccess 0"), events.system);
    }

    @Test
    public void anOutgoingCallRingsConnectsAndEnds() {
        int handle = registerApp();
        MakeCallParams call = new MakeCallParams();
        JioImsUri uri = new JioImsUri();
        uri.setUriType(1);
        uri.setUri("01234567890");
        call.setMakeCallDestinationUriInfo(uri);
        call.setbAnnonymity(Boolean.FALSE);
        call.setVVFtrType(1);
        call.setSessionHandle(1000);
        call.setVvmEnbCallType(1);
        Vector<JuiceSipHeader> headers = new Vector<>();
        headers.add(new JuiceSipHeader("X-Client", "JSE"));
        call.setvCustomSipHeaders(headers);

        juice.JuiceMakeCall(handle, call);
        engine.awaitIdle();
        assertTrue(events.has("requestSuccess 0 " + handle + " 1000"));
        assertTrue(events.has("ringing " + handle + " 1000"));
        assertTrue(events.has("connected " + handle + " 1000 1"));
        // The negotiated audio reaches the app decoded: created and started, AMR-WB mode set 8,
        // ports above 32767 unsigned.
        MediaInfo audio = (MediaInfo) events.media.getMediaInfo().get(0);
        assertEquals(1, audio.getmMediaType());
        assertEquals(1 | 2 | 4 | 8, audio.getMediaActions());
        assertEquals(2, audio.getmMediaParams().getmCodecInfo().getCodecName());
        assertEquals("8", audio.getmMediaParams().getmCodecInfo().getAudioParams().getModeset());
        assertEquals(40000, audio.getmMediaParams().getLocalRtpPort());
        assertEquals(42000, audio.getmMediaParams().getRemoteRtpPort());

        assertEquals(JuiceStatus.JIC_SUCCESS, juice.sendAudioData(1000, new byte[160], 160));
        assertEquals(1, engine.audioFramesSent());

        juice.JuiceTerminateCall(handle, 1000, new TerminateCallParams());
        engine.awaitIdle();
        assertTrue(events.has("requestSuccess 1 " + handle + " 1000"));
        assertTrue(events.has("terminated " + handle + " 1000 0"));
    }

    @Test
    public void anIncomingCallRingsAndIsAnswered() {
        int handle = registerApp();
        long session = engine.deliverIncomingCall(handle, "01198765432", false);
        engine.awaitIdle();
        assertTrue(events.has("incoming " + handle + " " + session + " 01198765432 1 false"));
        assertEquals(1 | 2, ((MediaInfo) events.media.getMediaInfo().get(0)).getMediaActions());

        AnswerCallParams answer = new AnswerCallParams();
        answer.setVVFtrType(1);
        juice.JuiceAnswerCall(handle, session, answer);
        engine.awaitIdle();

        assertTrue(events.has("requestSuccess 2 " + handle + " " + session));
        assertTrue(events.has("connected " + handle + " " + session + " 1"));
        assertEquals(4 | 8, ((MediaInfo) events.media.getMediaInfo().get(0)).getMediaActions());
    }

    @Test
    public void packetCaptureStartsAndStops() {
        juice.JuiceStartPcap("jse");
        assertTrue(engine.isPcapRunning());
        assertEquals("jse", engine.pcapPath());

        juice.JuiceStopPcap("jse");
        assertFalse(engine.isPcapRunning());
    }

    /** Records each callback as a line of text, the way the app's dispatchers receive them. */
    static final class Recorder implements JuiceAppRegListener, JuiceCallSessionListener, JuiceSystemEventListener {
        final List<String> lines = Collections.synchronizedList(new ArrayList<>());
        final List<String> system = Collections.synchronizedList(new ArrayList<>());
        volatile int handle = -1;
        volatile SipRegSuccess sip;
        volatile JicMediaInfo media;

        boolean has(String line) {
            return lines.contains(line);
        }

        @Override public void onAppRegSuccess(int iAppId) { handle = iAppId; lines.add("appRegSuccess " + iAppId); }
        @Override public void onAppRegFailure(int iAppId, int iReason) { lines.add("appRegFailure " + iAppId); }
        @Override public void onAppDeRegSuccess(int iAppId) { lines.add("appDeRegSuccess " + iAppId); }
        @Override public void onAppDeRegFailure(int iAppId, int iReason) { lines.add("appDeRegFailure " + iAppId); }
        @Override public void onOTPRequired(int iAppId, int status, String contactUri) {
            lines.add("otpRequired " + iAppId + " " + status + " " + contactUri);
        }
        @Override public void onWhitelist(int iAppId, int iAppStatus, int whitelistStatus) {
            lines.add("whitelist " + iAppId + " " + iAppStatus + " " + whitelistStatus);
        }
        @Override public void onWhitelistRequired(int iAppId) { lines.add("whitelistRequired " + iAppId); }
        @Override public void onDeWhitelist(int iAppId, int status, String contactUri) { lines.add("deWhitelist " + iAppId); }
        @Override public void onSipRegisterSuccess(int iAppId, SipRegSuccess sipRegSuccess) { sip = sipRegSuccess; }
        @Override public void onSipRegisterFailure(int iAppId, int iReason) { lines.add("sipRegFailure " + iAppId); }
        @Override public void onSipDeRegisterSuccess(int iAppId) { }
        @Override public void onSipDeRegisterFailure(int iAppId) { }
        @Override public void onAnalyticsParamsList(int iAppId, String exchangeId) { }
        @Override public void onAnalyticsSrvCredentials(int iAppId, String analyticsCreds) { }
        @Override public void onDiagnosticDataResponse(int iAppId, String response) { }
        @Override public void onDialogEvent(int iAppId, boolean isCsEnabled) { }
        @Override public void onEulaMsgIndication(int iAppId, String eulaUrl) { }
        @Override public void onJHVRegisterStatus(int iAppId, boolean bJHVRegisterStatus) { }

        @Override public void onRequestSuccess(CallStatusMessage m) {
            lines.add("requestSuccess " + m.getRespMessage() + " " + m.getAppRegHandle() + " " + m.getSessHandle());
        }
        @Override public void onRequestFailure(CallStatusMessage m) {
            lines.add("requestFailure " + m.getRespMessage() + " " + m.getAppRegHandle() + " " + m.getSessHandle());
        }
        @Override public void onRinging(int iAppId, long sessionIndex) { lines.add("ringing " + iAppId + " " + sessionIndex); }
        @Override public void onConnected(int iAppId, long sessionIndex, int callType, boolean videoCapable, JicMediaInfo info) {
            media = info;
            lines.add("connected " + iAppId + " " + sessionIndex + " " + callType);
        }
        @Override public void onTerminated(int iAppId, long sessionIndex, int reason) {
            lines.add("terminated " + iAppId + " " + sessionIndex + " " + reason);
        }
        @Override public void onCallIsBeingForwarded(int iAppId, long sessionIndex) { }
        @Override public void onCallStatus(CallStatusMessage callStatusMessage) { }
        @Override public void onConferenceEstablished(int iAppId, long sessionIndex) { }
        @Override public void onDeliveryReport(int iAppId, long messageId, String status) { }
        @Override public void onEarlyMedia(int iAppId, long sessionIndex, int callType, JicMediaInfo mediaInfo) { }
        @Override public void onForwarded(int iAppId, long sessionIndex) { }
        @Override public void onIncomingCall(int iAppId, long sessionIndex, String calledUri, int callType,
                                             JicMediaInfo mediaInfo, boolean flag) {
            media = mediaInfo;
            lines.add("incoming " + iAppId + " " + sessionIndex + " " + calledUri + " " + callType + " " + flag);
        }
        @Override public void onIncomingSms(int iAppId, long sessionIndex, String messageCA) { }
        @Override public void onJoinedConference(int iAppId, long sessionIndex) { }
        @Override public void onModifyCallReq(int iAppId, long sessionIndex, int modifyType, JicMediaInfo mediaInfo) { }
        @Override public void onParticipantListUpdate(int iAppId, long sessionIndex, JicConfParticipantList list) { }
        @Override public void onRejectedCall(int iAppId, long sessionIndex, String reason, int code, int subCode) { }
        @Override public void onRemoteHold(int iAppId, long sessionIndex, JicMediaInfo mediaInfo) { }
        @Override public void onRemoteResume(int iAppId, long sessionIndex, JicMediaInfo mediaInfo) { }
        @Override public void onVoiceMailNotify(int iAppId, VoiceMailInfoList vmpList) { }

        @Override public void onStartSuccess(int s) { system.add("startSuccess " + s); }
        @Override public void onStartFailure(int s) { system.add("startFailure " + s); }
        @Override public void onStopSuccess(int s) { system.add("stopSuccess " + s); }
        @Override public void onStopFailure(int s) { system.add("stopFailure " + s); }
        @Override public void onSuspendSuccess(int s) { system.add("suspendSuccess " + s); }
        @Override public void onSuspendFailure(int s) { system.add("suspendFailure " + s); }
        @Override public void onSysResumeSuccess(int s) { system.add("resumeSuccess " + s); }
        @Override public void onSysResumeFailure(int s) { system.add("resumeFailure " + s); }
        @Override public void onStopCalled() { }
    }
}
