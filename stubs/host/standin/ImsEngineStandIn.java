package standin;

import com.google.flatbuffers.FlatBufferBuilder;
import com.vallelia.android.juiceinterface.JuiceInterfaceImpl;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native IMS engine (libims), the device network stack behind
 * com.vallelia.android.juiceinterface.JuiceInterfaceImpl. It is not the engine: it holds no SIP
 * stack and no media path. It decodes each FlatBuffers request that JuiceInterfaceImpl hands to
 * its native sendData (envelope: slot 0 short 12345, slot 1 byte 1, slot 2 a Request table with
 * slot 0 the message id, slot 1 the request type and slot 2 the request itself) and answers the
 * way the app's handlers wait for, built from the request's own fields: a JuiceBuffer with flags 3
 * holding a Notification (union type + payload), handed to JuiceInterfaceImpl.receiveData on the
 * stand-in's own thread, as a native callback arrives. It can also be told to deliver an incoming
 * call or SMS, or the far end's hold, resume or change to video or audio. Media sent by the app is
 * counted; no received audio or video is made up.
 * ShadowJuiceInterfaceImpl plugs it in under Robolectric.
 */
public final class ImsEngineStandIn {
    // Notification union types, as JuiceInterfaceImpl.handleNotify reads them.
    static final byte APP_REG_OK = 1, APP_DEREG_OK = 3, APP_DEREG_FAIL = 4, START_OK = 5, STOP_OK = 7,
            JHV_STATUS = 17, SUSPEND_OK = 9, RESUME_OK = 11, SIP_REG_OK = 13, SIP_REG_FAIL = 14, TERMINATED = 22,
            CONNECTED = 21, INCOMING_CALL = 24, REMOTE_HOLD = 26, REMOTE_RESUME = 27, MODIFY_REQUEST = 28,
            CONFERENCE_UP = 29, PARTICIPANTS = 31, RINGING = 32, REQUEST_OK = 33,
            REQUEST_FAIL = 34, WHITELIST_REQUIRED = 35, OTP_REQUIRED = 37, WHITELIST = 36, DEWHITELIST = 38,
            ANALYTICS_SERVER = 39, ANALYTICS_PARAMS = 40, DELIVERY_REPORT = 60,
            INCOMING_SMS = 61;
    // Request-result detail types (the switch inside handleNotify's cases 33 and 34).
    static final byte R_MAKE = 1, R_ANSWER = 2, R_REJECT = 3, R_TERMINATE = 4, R_HOLD = 5, R_RESUME = 6,
            R_MODIFY = 7, R_ACCEPT_MODIFY = 8, R_CONFERENCE = 9, R_ADD_PART = 10, R_REMOVE_PART = 11,
            R_SEND_SMS = 13, R_ACCEPT_SMS = 14, R_REJECT_SMS = 15;
    // Media actions (MediaInfo): create sender and receiver, start sender and receiver.
    static final int MEDIA_CREATE = 1 | 2, MEDIA_START = 4 | 8;
    // Whitelist status values that handleNotify turns into success.
    static final byte WHITELISTED = 2, OTP_SENT = 0, OTP_WRONG = 1, DEWHITELISTED = 4;

    private static final ImsEngineStandIn INSTANCE = new ImsEngineStandIn();

    private final ExecutorService engineThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ImsEngineStandIn");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();

    private final Set<Integer> apps = new HashSet<>();            // registered app handles
    private final Map<Long, List<String>> conferences = new HashMap<>(); // conference session -> party URIs
    private final Map<Integer, String> otps = new HashMap<>();   // app handle -> OTP sent and not yet used
    private final Set<Integer> whitelisted = new HashSet<>();
    // The home line's whitelisting of this phone: it outlives the app registration it was made on.
    private boolean lineWhitelisted;
    private final Set<Long> sessions = new HashSet<>();
    private final Set<Long> incoming = new HashSet<>();
    private final List<Short> requests = new ArrayList<>();
    private final Map<Long, String> dialed = new HashMap<>();   // session -> the callee URI asked for
    private final StringBuilder dtmf = new StringBuilder();     // DTMF keys sent, in order
    private final Map<Long, Integer> rejected = new HashMap<>(); // session -> SIP code it was rejected with
    private int nextAppHandle;
    private String lineNumber = "0000000000";
    private long nextIncomingSession;
    private boolean suspended;
    private String pcapPath;
    private boolean pcapRunning;
    // The analytics server the network has for the app, handed over once the line is registered.
    private String analyticsUrl;
    private String analyticsUser;
    private String analyticsPassword;
    private final AtomicInteger audioFrames = new AtomicInteger();
    private final AtomicInteger videoFrames = new AtomicInteger();
    private final AtomicInteger pliRequests = new AtomicInteger();

    private ImsEngineStandIn() {
        reset();
    }

    public static ImsEngineStandIn get() {
        return INSTANCE;
    }

    /** Forgets every app, session and counter, as a freshly started engine. */
    public synchronized void reset() {
        apps.clear();
        otps.clear();
        whitelisted.clear();
        lineWhitelisted = false;
        sessions.clear();
        incoming.clear();
        requests.clear();
        dialed.clear();
        conferences.clear();
        dtmf.setLength(0);
        rejected.clear();
        nextAppHandle = 1;
        nextIncomingSession = 5000;
        suspended = false;
        pcapPath = null;
        pcapRunning = false;
        analyticsUrl = null;
        audioFrames.set(0);
        videoFrames.set(0);
        pliRequests.set(0);
    }

    /**
     * The fixed-line number this stand-in network has provisioned for the home (no request carries
     * it): it goes out as the number the OTP was sent to and as the registered URI.
     */
    public synchronized void setLineNumber(String number) {
        lineNumber = number;
    }

    /**
     * The analytics server this network configures for the app (basic auth), given to it after
     * each SIP registration: both event streams go there, default events as JSON posted to
     * "<url>wae" in batches of one, critical events as URL parameters sent to "<url>jae".
     */
    public synchronized void setAnalyticsServer(String url, String user, String password) {
        analyticsUrl = url;
        analyticsUser = user;
        analyticsPassword = password;
    }

    /**
     * Whether the line has whitelisted this phone already (its onboarding was done in an earlier
     * run): an app registration is then SIP registered at once.
     */
    public synchronized void setLineWhitelisted(boolean whitelisted) {
        lineWhitelisted = whitelisted;
    }

    // ---- what a run or test may read ----

    /** The OTP the engine last sent for this app handle (null once used or when none was sent). */
    public synchronized String otpFor(int appHandle) {
        return otps.get(appHandle);
    }

    public synchronized boolean isRegistered(int appHandle) {
        return apps.contains(appHandle);
    }

    public synchronized boolean isWhitelisted(int appHandle) {
        return whitelisted.contains(appHandle);
    }

    public synchronized boolean isSuspended() {
        return suspended;
    }

    public synchronized boolean hasSession(long session) {
        return sessions.contains(session);
    }

    public synchronized boolean isPcapRunning() {
        return pcapRunning;
    }

    public synchronized String pcapPath() {
        return pcapPath;
    }

    /** The callee the app asked for on a session it placed (null for none). */
    public synchronized String dialedNumber(long session) {
        return dialed.get(session);
    }

    /** The SIP status code the app rejected a session with (null when it did not). */
    public synchronized int sessionCount() {
        return sessions.size();
    }

    /** The parties of a conference, as the engine last sent them. */
    public synchronized List<String> participants(long conference) {
        return new ArrayList<>(conferences.getOrDefault(conference, new ArrayList<>()));
    }

    public synchronized Integer rejectCode(long session) {
        return rejected.get(session);
    }

    /** The DTMF keys the app sent, in order. */
    public synchronized String dtmfSent() {
        return dtmf.toString();
    }

    /** Message ids of the requests received so far, in order. */
    public synchronized List<Short> requestIds() {
        return new ArrayList<>(requests);
    }

    public int audioFramesSent() {
        return audioFrames.get();
    }

    public int videoFramesSent() {
        return videoFrames.get();
    }

    public int pliRequestsSent() {
        return pliRequests.get();
    }

    /** Waits until every answer queued so far has been handed to the app. */
    public void awaitIdle() {
        try {
            engineThread.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException("IMS engine stand-in did not settle", e);
        }
    }

    // ---- what the network can do on its own ----

    /**
     * A call from {@code number} reaches the app registered under {@code appHandle}. Returns the
     * session handle the engine gave the call.
     */
    public synchronized long deliverIncomingCall(int appHandle, String number, boolean video) {
        return deliverIncomingCall(appHandle, number, video, false);
    }

    /**
     * As above, with the network's screening: {@code blocked} is the flag the engine raises for a
     * caller on the line's block list (the listener's last argument).
     */
    public synchronized long deliverIncomingCall(int appHandle, String number, boolean video, boolean blocked) {
        long session = nextIncomingSession++;
        sessions.add(session);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        incoming.add(session);
        int num = b.createString(number);
        int media = mediaInfo(b, session, video, MEDIA_CREATE);
        int cs = callStatus(b, appHandle, session);
        b.startObject(5);
        b.addOffset(0, num, 0);
        b.addShort(1, (short) (video ? 2 : 1), 0);
        b.addOffset(2, cs, 0);
        b.addOffset(3, media, 0);
        b.addBoolean(4, blocked, false);
        post(b, INCOMING_CALL, b.endObject());
        return session;
    }

    /**
     * An SMS from {@code from} with {@code text} reaches the app: the message goes up as the hex of
     * an RP-DATA (network to phone) carrying an ordinary 3GPP SMS-DELIVER, UCS-2 coded. Returns the
     * session handle of the message.
     */
    public synchronized long deliverIncomingSms(int appHandle, String from, String text) {
        long session = nextIncomingSession++;
        String tpdu = smsDeliver(from, text);
        // RP-DATA: type 01, reference, RP-originator (the service centre, 12 digits), empty
        // RP-destination, then the TPDU with its length.
        String rpData = "01" + hex(session & 0xFF) + "07" + "91" + semiOctets("000000000000")
                + "00" + hex(tpdu.length() / 2) + tpdu;
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int sender = b.createString(rpData);
        int cs = callStatus(b, appHandle, session);
        b.startObject(2);
        b.addOffset(1, sender, 0);
        b.addOffset(0, cs, 0);
        post(b, INCOMING_SMS, b.endObject());
        return session;
    }

    /** The far end hangs up. */
    public synchronized void deliverRemoteHangUp(int appHandle, long session) {
        sessions.remove(session);
        incoming.remove(session);
        postTermination(appHandle, session, 0);
    }

    /** The far end puts the call on hold ({@code held}) or resumes it; the call's media stays as it was. */
    public synchronized void deliverRemoteHold(int appHandle, long session, boolean held) {
        postOnCall(new FlatBufferBuilder(0), held ? REMOTE_HOLD : REMOTE_RESUME, appHandle, session, 0);
    }

    /** The far end asks to change the call to video ({@code video}) or to audio, with the media it offers. */
    public synchronized void deliverModifyRequest(int appHandle, long session, boolean video) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int media = mediaInfo(b, session, video, MEDIA_CREATE | MEDIA_START);
        int cs = callStatus(b, appHandle, session);
        b.startObject(3);
        b.addShort(0, (short) (video ? 2 : 1), 0);
        b.addOffset(1, cs, 0);
        b.addOffset(2, media, 0);
        post(b, MODIFY_REQUEST, b.endObject());
    }

    // ---- native entry points (ShadowJuiceInterfaceImpl) ----

    private int onMedia(AtomicInteger counter) {
        counter.incrementAndGet();
        return 0;
    }

    int onAudio() {
        return onMedia(audioFrames);
    }

    int onVideo() {
        return onMedia(videoFrames);
    }

    int onPli() {
        return onMedia(pliRequests);
    }

    /** JuiceInterfaceImpl.sendData: decode one request and queue its answers. Returns 0 (sent). */
    synchronized int onRequest(byte[] data, int length) {
        FlatSlots envelope = FlatSlots.root(data, length);
        FlatSlots request = envelope.table(2);
        if (envelope.i16(0) != 12345 || request == null) {
            return 1;
        }
        short id = request.i16(0);
        FlatSlots r = request.table(2);
        requests.add(id);
        switch (id) {
            case 0: registerApp(r); break;
            case 1: deregisterApp(r.i32(0)); break;
            case 2: sipRegister(r.i32(0)); break;
            case 3: systemResult(START_OK); break;
            case 4: systemResult(STOP_OK); break;
            case 5: suspended = true; systemResult(SUSPEND_OK); break;
            case 6: suspended = false; systemResult(RESUME_OK); break;
            case 7: sendSms(r); break;
            case 8: smsResult(R_ACCEPT_SMS, r); break;
            case 9: smsResult(R_REJECT_SMS, r); break;
            case 10: makeCall(r); break;
            case 11: answerCall(r); break;
            case 12: rejected.put(r.i32(1) & 0xFFFFFFFFL, r.i32(2)); endCall(R_REJECT, r, r.i32(2)); break;
            case 14: endCall(R_TERMINATE, r, 0); break;
            case 15: dtmf.append(r.table(2) != null && r.table(2).str(0) != null ? r.table(2).str(0) : ""); break;
            case 16: callResult(R_HOLD, r, 2); break;
            case 17: callResult(R_RESUME, r, 2); break;
            case 18: removeParticipant(r); break;
            case 19: callResult(R_ADD_PART, r, 1); join(r.i32(0), r.i32(2) & 0xFFFFFFFFL, r.i32(1) & 0xFFFFFFFFL); break;
            case 20: conference(r); break;
            case 21: modify(R_MODIFY, r); break;
            case 22: modify(R_ACCEPT_MODIFY, r); break;
            case 23: whitelist(r.i32(0)); break;
            case 24: deWhitelist(r.i32(0), r.str(1)); break;
            case 25: otpToWhitelist(r.i32(0), r.str(1)); break;
            case 28: pcapRunning = true; pcapPath = r.str(0); break;
            case 29: pcapRunning = false; break;
            default:
                // Continue call (13), capability update, diagnostics and the RCS
                // requests are taken without an answer: the interface has no notification for them
                // that the app waits on.
                break;
        }
        return 0;
    }

    // ---- requests ----

    private void registerApp(FlatSlots r) {
        int handle = nextAppHandle++;
        apps.add(handle);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int appId = b.createString(r.str(0) != null ? r.str(0) : "");
        b.startObject(2);
        b.addOffset(0, appId, 0);
        b.addInt(1, handle, 0);
        post(b, APP_REG_OK, b.endObject());
        // The engine goes on to register the line: a phone the line has whitelisted is SIP
        // registered at once; any other must first be whitelisted with an OTP.
        if (lineWhitelisted) {
            whitelisted.add(handle);
            sipRegister(handle);
        } else {
            FlatBufferBuilder w = new FlatBufferBuilder(0);
            w.startObject(1);
            w.addInt(0, handle, 0);
            post(w, WHITELIST_REQUIRED, w.endObject());
        }
    }

    private void deregisterApp(int handle) {
        boolean known = apps.remove(handle);
        otps.remove(handle);
        whitelisted.remove(handle);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(2);
        b.addInt(0, handle, 0);
        if (!known) {
            b.addShort(1, (short) 1, 0);
        }
        post(b, known ? APP_DEREG_OK : APP_DEREG_FAIL, b.endObject());
    }

    private void sipRegister(int handle) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        if (!apps.contains(handle)) {
            b.startObject(1);
            b.addShort(0, (short) 403, 0);
            int failure = b.endObject();
            b.startObject(2);
            b.addOffset(1, failure, 0);
            b.addInt(0, handle, 0);
            post(b, SIP_REG_FAIL, b.endObject());
            return;
        }
        int associated = imsUri(b, 3, "tel:" + lineNumber, lineNumber);
        int pcscf = imsUri(b, 1, "sip:127.0.0.1:5060", null);
        int associatedVec = b.createVectorOfTables(new int[]{associated});
        int pcscfVec = b.createVectorOfTables(new int[]{pcscf});
        int route = b.createString("<sip:127.0.0.1:5060;lr>");
        b.startObject(4);
        b.addOffset(0, pcscfVec, 0);
        b.addOffset(1, associatedVec, 0);
        b.addInt(2, 3600, 0);
        b.addOffset(3, route, 0);
        int success = b.endObject();
        b.startObject(2);
        b.addOffset(1, success, 0);
        b.addInt(0, handle, 0);
        post(b, SIP_REG_OK, b.endObject());
        // With the line registered, the fixed-line voice service (JHV) is up for this app.
        FlatBufferBuilder j = new FlatBufferBuilder(0);
        j.startObject(2);
        j.addInt(0, handle, 0);
        j.addBoolean(1, true, false);
        post(j, JHV_STATUS, j.endObject());
        if (analyticsUrl != null) {
            String server = "{\"WaeUrl\":\"" + analyticsUrl + "wae\",\"WaeUserName\":\"" + analyticsUser
                    + "\",\"WaePwd\":\"" + analyticsPassword + "\",\"WaeFormat\":\"json\","
                    + "\"JaeUrl\":\"" + analyticsUrl + "jae\",\"JaeUserName\":\"" + analyticsUser
                    + "\",\"JaePwd\":\"" + analyticsPassword + "\",\"JaeFormat\":\"urlParameter\","
                    + "\"DefaultEventsMethod\":\"wae\",\"CriticalEventsMethod\":\"jae\",\"HoldMaxEvents\":\"60\","
                    + "\"WaeEventsBatchSize\":\"1\",\"JaeEventsBatchSize\":\"1\"}";
            postText(ANALYTICS_SERVER, handle, server);
            postText(ANALYTICS_PARAMS, handle, "{\"UA\":\"ImsEngineStandIn/1.0\",\"Location\":\"home\"}");
        }
    }

    /** A notification of an int code (the app handle) and a text. */
    private void postText(byte type, int handle, String text) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int t = b.createString(text);
        b.startObject(2);
        b.addOffset(1, t, 0);
        b.addInt(0, handle, 0);
        post(b, type, b.endObject());
    }

    private void systemResult(byte type) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(1);
        b.addShort(0, (short) 0, 0);
        post(b, type, b.endObject());
    }

    private void whitelist(int handle) {
        // Five digits, as the app's OTP boxes take them.
        String otp = String.format(Locale.ROOT, "%05d", random.nextInt(100_000));
        otps.put(handle, otp);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int number = b.createString(lineNumber);
        int status = whitelistStatus(b, OTP_SENT);
        b.startObject(3);
        b.addOffset(2, number, 0);
        b.addOffset(1, status, 0);
        b.addInt(0, handle, 0);
        post(b, OTP_REQUIRED, b.endObject());
    }

    /**
     * The right OTP whitelists the phone on the line, and the engine then SIP registers it. A wrong
     * one is refused with the OTP required again (status 1); the OTP sent stays good.
     */
    private void otpToWhitelist(int handle, String otp) {
        String sent = otps.get(handle);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        if (sent == null || !sent.equals(otp)) {
            int number = b.createString(lineNumber);
            int status = whitelistStatus(b, OTP_WRONG);
            b.startObject(3);
            b.addOffset(2, number, 0);
            b.addOffset(1, status, 0);
            b.addInt(0, handle, 0);
            post(b, OTP_REQUIRED, b.endObject());
            return;
        }
        otps.remove(handle);
        whitelisted.add(handle);
        lineWhitelisted = true;
        int status = whitelistStatus(b, WHITELISTED);
        b.startObject(3);
        b.addInt(2, 0, 0);
        b.addOffset(1, status, 0);
        b.addInt(0, handle, 0);
        post(b, WHITELIST, b.endObject());
        sipRegister(handle);
    }

    private void deWhitelist(int handle, String address) {
        whitelisted.remove(handle);
        lineWhitelisted = false;
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int addr = b.createString(address != null ? address : "");
        int status = whitelistStatus(b, DEWHITELISTED);
        b.startObject(3);
        b.addOffset(2, addr, 0);
        b.addOffset(1, status, 0);
        b.addInt(0, handle, 0);
        post(b, DEWHITELIST, b.endObject());
    }

    private void makeCall(FlatSlots r) {
        int app = r.i32(0);
        long session = r.i32(7) & 0xFFFFFFFFL;
        FlatSlots callee = r.table(1);
        boolean video = r.i16(5) == 2;   // call mode: the app's feature type, 2 = video
        sessions.add(session);
        dialed.put(session, callee != null ? callee.str(1) : null);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int uri = imsUri(b, callee != null ? callee.i16(0) : 0,
                callee != null ? callee.str(1) : null, callee != null ? callee.str(2) : null);
        b.startObject(3);
        b.addOffset(1, uri, 0);
        b.addShort(2, (short) 0, 0);
        int params = b.endObject();
        int cs = callStatus(b, app, session);
        b.startObject(3);
        b.addOffset(2, params, 0);
        b.addOffset(0, cs, 0);
        postRequestResult(b, true, R_MAKE, b.endObject());
        postCallEvent(RINGING, app, session);
        postConnected(app, session, video);
    }

    private void answerCall(FlatSlots r) {
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        boolean known = sessions.contains(session);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int cs = callStatus(b, app, session);
        b.startObject(3);
        b.addShort(2, (short) (known ? 0 : 1), 0);
        b.addOffset(0, cs, 0);
        postRequestResult(b, known, R_ANSWER, b.endObject());
        if (known) {
            postConnected(app, session, r.i16(2) == 2);
        }
    }

    /** Reject (reason = the SIP code asked for) or terminate: the result, then the termination. */
    private void endCall(byte kind, FlatSlots r, int reason) {
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        boolean known = sessions.remove(session);
        incoming.remove(session);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int cs = callStatus(b, app, session);
        b.startObject(3);
        b.addShort(2, (short) (known ? 0 : 1), 0);
        b.addOffset(0, cs, 0);
        postRequestResult(b, known, kind, b.endObject());
        if (known) {
            postTermination(app, session, reason);
        }
    }

    /** Hold, resume, add and remove participant: a result with the call status and a result code. */
    private void callResult(byte kind, FlatSlots r, int resultSlot) {
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        boolean known = sessions.contains(session);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(resultSlot + 1);
        b.addShort(resultSlot, (short) (known ? 0 : 1), 0);
        int params = b.endObject();
        int cs = callStatus(b, app, session);
        b.startObject(3);
        b.addOffset(2, params, 0);
        b.addOffset(0, cs, 0);
        postRequestResult(b, known, kind, b.endObject());
    }

    /** Merge: the active call (slot 1) becomes the conference and the held call (slot 2) joins it. */
    private void conference(FlatSlots r) {
        callResult(R_CONFERENCE, r, 1);
        if (sessions.contains(r.i32(1) & 0xFFFFFFFFL)) {
            postCallEvent(CONFERENCE_UP, r.i32(0), r.i32(1) & 0xFFFFFFFFL);
            join(r.i32(0), r.i32(1) & 0xFFFFFFFFL, r.i32(2) & 0xFFFFFFFFL);
        }
    }

    /** The party of another call joins the conference: that call's own session ends. */
    private void join(int app, long conf, long party) {
        if (!sessions.contains(conf) || !sessions.remove(party)) {
            return;
        }
        conferences.computeIfAbsent(conf, c -> new ArrayList<>(java.util.Collections.singletonList(dialed.get(c))))
                .add(dialed.get(party));
        postTermination(app, party, 0);
        postParticipants(app, conf);
    }

    /** Removes the party (slot 2, an URI) from the conference and sends the new list. */
    private void removeParticipant(FlatSlots r) {
        callResult(R_REMOVE_PART, r, 1);
        long conf = r.i32(1) & 0xFFFFFFFFL;
        FlatSlots uri = r.table(2);
        List<String> parties = conferences.get(conf);
        if (parties != null && uri != null && parties.remove(uri.str(1))) {
            postParticipants(r.i32(0), conf);
        }
    }

    /** The conference's participant list (OnParticipantListUpdate: call status, list of URIs). */
    private void postParticipants(int app, long conf) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        List<String> parties = conferences.get(conf);
        int[] uris = new int[parties.size()];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = imsUri(b, 1, parties.get(i), null);
        }
        int vector = b.createVectorOfTables(uris);
        b.startObject(1);
        b.addOffset(0, vector, 0);
        postOnCall(b, PARTICIPANTS, app, conf, b.endObject());
    }

    private void modify(byte kind, FlatSlots r) {
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        boolean known = sessions.contains(session);
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(4);
        b.addShort(3, (short) (known ? 0 : 1), 0);
        b.addShort(0, r.i16(2), 0);
        int params = b.endObject();
        int cs = callStatus(b, app, session);
        b.startObject(3);
        b.addOffset(2, params, 0);
        b.addOffset(0, cs, 0);
        postRequestResult(b, known, kind, b.endObject());
    }

    /** SMS results carry the app handle first, then the message's session and a result code. */
    private void smsResult(byte kind, FlatSlots r) {
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(3);
        b.addShort(2, (short) 0, 0);
        b.addInt(1, (int) session, 0);
        int params = b.endObject();
        b.startObject(3);
        b.addOffset(2, params, 0);
        b.addInt(1, app, 0);
        postRequestResult(b, true, kind, b.endObject());
    }

    /** The submission is accepted, then the network's submit report comes back. */
    private void sendSms(FlatSlots r) {
        smsResult(R_SEND_SMS, r);
        int app = r.i32(0);
        long session = r.i32(1) & 0xFFFFFFFFL;
        // RP-ACK carrying an SMS-SUBMIT-REPORT: RP-MTI 03, reference, RP-UD IEI 41, length 9,
        // TP-MTI 01, parameter indicator 00, service-centre time stamp (7 semi-octet pairs).
        String report = "03" + hex(session & 0xFF) + "41" + "09" + "01" + "00" + timestamp();
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int text = b.createString(report);
        int cs = callStatus(b, app, session);
        b.startObject(2);
        b.addOffset(1, text, 0);
        b.addOffset(0, cs, 0);
        post(b, DELIVERY_REPORT, b.endObject());
    }

    // ---- notification building ----

    private void postConnected(int app, long session, boolean video) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        // An answered incoming call already has its media created; a placed call gets both steps.
        int media = mediaInfo(b, session, video, incoming.remove(session) ? MEDIA_START : MEDIA_CREATE | MEDIA_START);
        int cs = callStatus(b, app, session);
        b.startObject(4);
        b.addOffset(0, cs, 0);
        b.addShort(1, (short) (video ? 2 : 1), 0);
        b.addOffset(2, media, 0);
        b.addBoolean(3, true, false);
        post(b, CONNECTED, b.endObject());
    }

    private void postTermination(int app, long session, int reason) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        b.startObject(1);
        b.addShort(0, (short) reason, 0);
        postOnCall(b, TERMINATED, app, session, b.endObject());
    }

    /** A call notification of two slots: the call status, then the detail table. */
    private void postOnCall(FlatBufferBuilder b, byte type, int app, long session, int detail) {
        int cs = callStatus(b, app, session);
        b.startObject(2);
        b.addOffset(1, detail, 0);
        b.addOffset(0, cs, 0);
        post(b, type, b.endObject());
    }

    private void postCallEvent(byte type, int app, long session) {
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int cs = callStatus(b, app, session);
        b.startObject(1);
        b.addOffset(0, cs, 0);
        post(b, type, b.endObject());
    }

    private void postRequestResult(FlatBufferBuilder b, boolean ok, byte kind, int detail) {
        b.startObject(2);
        b.addOffset(1, detail, 0);
        b.addByte(0, kind, 0);
        post(b, ok ? REQUEST_OK : REQUEST_FAIL, b.endObject());
    }

    /**
     * The media of a call as the engine negotiated it on the loopback address: AMR-WB audio (codec
     * 2, 16 kHz, mode set 8), and for a video call H.264 VGA portrait (codec 6) as the second
     * entry. Ports follow from the session handle. Each entry: 0 media type, 1 params, 2 actions,
     * 3 media handle; every codec carries audio and video parameter tables, as the reader expects.
     */
    private static int mediaInfo(FlatBufferBuilder b, long session, boolean video, int actions) {
        int port = 40000 + 4 * (int) (session % 1000);
        int[] entries = new int[video ? 2 : 1];
        for (int i = 0; i < entries.length; i++) {
            boolean isVideo = i == 1;
            int modeSet = b.createString("8");
            b.startObject(7);
            b.addBoolean(0, false, false);
            b.addOffset(1, modeSet, 0);
            b.addShort(2, (short) 1, 0);
            b.addShort(3, (short) 16000, 0);
            b.addShort(4, (short) 20, 0);
            b.addShort(5, (short) 240, 0);
            b.addShort(6, (short) 24, 0);
            int audio = b.endObject();
            int fmtpText = b.createString("profile-level-id=42C01E;packetization-mode=1");
            b.startObject(7);
            b.addInt(0, (int) session, 0);
            b.addShort(1, (short) 480, 0);
            b.addShort(2, (short) 640, 0);
            b.addShort(3, (short) 102, 0);
            b.addOffset(4, fmtpText, 0);
            b.addBoolean(5, true, false);
            b.addBoolean(6, true, false);
            int fmtp = b.endObject();
            b.startObject(3);
            b.addInt(0, 1, 0);
            int image = b.endObject();
            b.startObject(4);
            b.addOffset(0, fmtp, 0);
            b.addOffset(1, image, 0);
            b.addShort(2, (short) 15, 0);
            b.addBoolean(3, true, false);
            int videoParams = b.endObject();
            b.startObject(7);
            b.addShort(0, (short) (isVideo ? 6 : 2), 0);
            b.addInt(1, isVideo ? 102 : 97, 0);
            b.addInt(2, 1, 0);
            b.addInt(3, isVideo ? 90000 : 16000, 0);
            b.addInt(4, isVideo ? 512 : 24, 0);
            b.addOffset(5, audio, 0);
            b.addOffset(6, videoParams, 0);
            int codec = b.endObject();
            int local = b.createString("127.0.0.1");
            int remote = b.createString("127.0.0.1");
            b.startObject(13);
            b.addOffset(0, codec, 0);
            b.addOffset(1, local, 0);
            b.addShort(4, (short) (port + (isVideo ? 2 : 0)), 0);
            b.addInt(8, 1, 0);
            b.addOffset(9, remote, 0);
            b.addInt(10, 1, 0);
            b.addBoolean(11, false, false);
            b.addShort(12, (short) (port + (isVideo ? 2002 : 2000)), 0);
            int params = b.endObject();
            b.startObject(4);
            b.addShort(0, (short) (isVideo ? 2 : 1), 0);
            b.addOffset(1, params, 0);
            b.addInt(2, actions, 0);
            b.addInt(3, (int) session, 0);
            entries[i] = b.endObject();
        }
        int vector = b.createVectorOfTables(entries);
        b.startObject(1);
        b.addOffset(0, vector, 0);
        return b.endObject();
    }

    /** CallStatusMessage: slot 0 the app handle, slot 1 the session handle (low 32 bits). */
    private static int callStatus(FlatBufferBuilder b, int app, long session) {
        b.startObject(2);
        b.addInt(1, (int) session, 0);
        b.addInt(0, app, 0);
        return b.endObject();
    }

    private static int imsUri(FlatBufferBuilder b, int type, String uri, String name) {
        int u = uri != null ? b.createString(uri) : 0;
        int n = name != null ? b.createString(name) : 0;
        b.startObject(3);
        b.addOffset(2, n, 0);
        b.addOffset(1, u, 0);
        b.addShort(0, (short) type, 0);
        return b.endObject();
    }

    private static int whitelistStatus(FlatBufferBuilder b, byte status) {
        b.startObject(1);
        b.addByte(0, status, 0);
        return b.endObject();
    }

    /** Wraps the payload in Notification and JuiceBuffer (flags 3) and hands it up asynchronously. */
    private void post(FlatBufferBuilder b, byte type, int payload) {
        b.startObject(3);
        b.addOffset(2, payload, 0);
        b.addByte(1, type, 0);
        int notification = b.endObject();
        b.startObject(3);
        b.addOffset(2, notification, 0);
        b.addByte(1, (byte) 3, 0);
        b.finish(b.endObject());
        byte[] message = b.sizedByteArray();
        engineThread.execute(() -> JuiceInterfaceImpl.getInstance().receiveData(message));
    }

    // ---- SMS coding ----

    /** SMS-DELIVER TPDU, UCS-2: first octet 04, originating address, PID 00, DCS 08, SCTS, UDL, UD. */
    private static String smsDeliver(String from, String text) {
        String digits = from.startsWith("+") ? from.substring(1) : from;
        String toa = from.startsWith("+") ? "91" : "81";
        StringBuilder ud = new StringBuilder();
        for (char c : text.toCharArray()) {
            ud.append(String.format(Locale.ROOT, "%04X", (int) c));
        }
        return "04" + hex(digits.length()) + toa + semiOctets(digits) + "00" + "08" + timestamp()
                + hex(ud.length() / 2) + ud;
    }

    private static String timestamp() {
        return semiOctets(new java.text.SimpleDateFormat("yyMMddHHmmss", Locale.ROOT)
                .format(new java.util.Date())) + "00";
    }

    /** Swaps each pair of digits, padding an odd count with F ("12345" -> "2143F5"). */
    private static String semiOctets(String digits) {
        String d = digits.length() % 2 == 0 ? digits : digits + "F";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < d.length(); i += 2) {
            s.append(d.charAt(i + 1)).append(d.charAt(i));
        }
        return s.toString();
    }

    private static String hex(long b) {
        return String.format(Locale.ROOT, "%02X", b & 0xFF);
    }
}
