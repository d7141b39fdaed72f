package androidx.appcompat.widget;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;

import app.ads3.MultiRoleHolder;
import app.audio.codec.CallTrigger;
import app.audio.codec.MediaCodecController;

import camera.AudioCodec;
import camera.VideoCodecManager;

import com.galsavik.jioads.native_.utils.DispatchTimerTask;
import com.galsavik.jse.data.model.Status;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JicMediaInfo;
import com.vallelia.android.juiceinterface.MediaInfo;

/**
 * The app's call registry (app code kept under this package name): one MediaCodecController per
 * call session in the slots of b, keyed by the session handle (its timestamp field), with where
 * the call stands (formatResolver), its media and the ringtone. CallEventHandler, CallController
 * and the call screens reach it through l().
 */
public final class w_2 {
    private static w_2 instance;

    /** At most two calls (one waiting) and a conference being set up. */
    public final MediaCodecController[] b = new MediaCodecController[3];
    /** The ringtone while an incoming call rings; DispatchTimerTask kind 1 replays it. */
    public Ringtone c;
    private Timer ringTimer;
    private Context context;
    private final HashMap<Long, String> names = new HashMap<>();
    private final HashMap<Long, Boolean> videoCapable = new HashMap<>();
    private final HashSet<Long> joinedConference = new HashSet<>();

    public static synchronized w_2 l() {
        if (instance == null) {
            instance = new w_2();
        }
        return instance;
    }

    /** Sets up the session's slot (once) with the context and listener its media reports to. */
    public synchronized void f(long session, Context context, MultiRoleHolder listener) {
        this.context = context;
        if (z(session)) {
            return;
        }
        for (int i = 0; i < b.length; i++) {
            if (b[i] == null) {
                MediaCodecController entry = new MediaCodecController();
                entry.timestamp = session;
                entry.sessionContext = context;
                entry.sessionListener = listener;
                entry.codecEngine = new AudioCodec((int) session, listener);
                // Each call holds its video side too (requestSyncFrame and the decoder reach it).
                entry.session = new VideoCodecManager((int) session, listener);
                names.remove(session);
                videoCapable.remove(session);
                joinedConference.remove(session);
                b[i] = entry;
                return;
            }
        }
    }

    public synchronized MediaCodecController j(long session) {
        for (MediaCodecController entry : b) {
            if (entry != null && entry.timestamp == session) {
                return entry;
            }
        }
        return null;
    }

    /** Same lookup as j. */
    public MediaCodecController s(long session) {
        return j(session);
    }

    /** Whether the session still has a slot. */
    public boolean z(long session) {
        return j(session) != null;
    }

    /** Number of sessions held. */
    public synchronized int k() {
        int count = 0;
        for (MediaCodecController entry : b) {
            if (entry != null) {
                count++;
            }
        }
        return count;
    }

    /** The session handles held, in slot order. */
    public synchronized ArrayList<Long> i() {
        ArrayList<Long> sessions = new ArrayList<>();
        for (MediaCodecController entry : b) {
            if (entry != null) {
                sessions.add(entry.timestamp);
            }
        }
        return sessions;
    }

    public void F(long session, CallTrigger trigger) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.formatResolver = trigger;
        }
    }

    public CallTrigger m(long session) {
        MediaCodecController entry = j(session);
        return entry != null ? entry.formatResolver : null;
    }

    /** The call type: 1 audio, 2 video. */
    public void C(int callType, long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.bitFlags = callType;
        }
    }

    /** The name the call is shown under. */
    public synchronized void E(long session, String name) {
        names.put(session, name);
    }

    /** The session is an incoming call. */
    public void I(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.resumed = true;
        }
    }

    public void J(long session, JicMediaInfo mediaInfo) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.mediaInfo = mediaInfo;
        }
    }

    public synchronized void M(long session, boolean capable) {
        videoCapable.put(session, capable);
    }

    /** The session is a conference. */
    public void G(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.enabled = true;
        }
    }

    public void H(long session, JicConfParticipantList participants) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.participants = participants;
        }
    }

    /** This side has joined the conference. */
    public synchronized void K(long session) {
        joinedConference.add(session);
    }

    /** Whether the conference was already shown as connected. */
    public boolean n(long session) {
        MediaCodecController entry = j(session);
        return entry != null && entry.muted;
    }

    /** The session is being ended. */
    public void w(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.released = true;
        }
    }

    /**
     * Runs the media actions that the session's media info carries, for the call event that
     * brought them (17 incoming, 21 early media, 22 and 34 connected, 5 resumed, 7 modify
     * accepted, 26 remote resume).
     */
    public void A(int event, long session) {
        MediaCodecController entry = j(session);
        if (entry == null || entry.mediaInfo == null) {
            return;
        }
        for (Object item : entry.mediaInfo.getMediaInfo()) {
            MediaInfo info = (MediaInfo) item;
            entry.dispatchBits(info.getMediaActions(), event, info.getmMediaType() == 2 ? "video" : "audio");
        }
    }

    /** Stops sending audio. */
    public void Q(long session) {
        MediaCodecController entry = j(session);
        if (entry != null && entry.codecEngine != null) {
            entry.codecEngine.stopRecording((int) session);
        }
    }

    /** Stops playing audio. */
    public void P(long session) {
        MediaCodecController entry = j(session);
        if (entry != null && entry.codecEngine != null) {
            entry.codecEngine.stopPlayback((int) session);
        }
    }

    /** Starts sending audio again after a resume without new media. */
    public void y(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.startEncoder();
        }
    }

    /** Starts playing audio again after a resume without new media. */
    public void x(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.startDecoder(5);
        }
    }

    /** Starts sending video. */
    public void O(long session) {
        MediaCodecController entry = j(session);
        if (entry == null) {
            return;
        }
        if (entry.session == null) {
            entry.session = new VideoCodecManager((int) session, entry.sessionListener);
        }
        entry.session.startEncoder(entry.mediaInfo);
    }

    /** Stops sending video. */
    public void T(long session) {
        MediaCodecController entry = j(session);
        if (entry != null && entry.session != null) {
            entry.session.stopEncoder(false);
        }
    }

    /** Stops receiving video. */
    public void S(long session) {
        MediaCodecController entry = j(session);
        if (entry != null && entry.session != null) {
            entry.session.stopDecoder();
        }
    }

    /** The call goes on as audio only. */
    public void h(long session) {
        MediaCodecController entry = j(session);
        if (entry != null) {
            entry.bitFlags = 1;
        }
    }

    private synchronized long first(CallTrigger state, Boolean incoming) {
        for (MediaCodecController entry : b) {
            if (entry != null && entry.formatResolver == state && (incoming == null || entry.resumed == incoming)) {
                return entry.timestamp;
            }
        }
        return -1L;
    }

    /** The connected call, or -1. */
    public long p() {
        return first(CallTrigger.CONNECTED, null);
    }

    /** The call that DTMF goes to: the connected one, or -1. */
    public long q() {
        return p();
    }

    /** The call on hold, or -1. */
    public long r() {
        return first(CallTrigger.HOLD, null);
    }

    /** The incoming call that is ringing, or -1. */
    public long t() {
        return first(CallTrigger.RINGING, Boolean.TRUE);
    }

    /** The outgoing call being set up (placed or ringing at the far end), or -1. */
    public long v() {
        long session = first(CallTrigger.TRIGGER, Boolean.FALSE);
        return session != -1L ? session : first(CallTrigger.RINGING, Boolean.FALSE);
    }

    /** Audio received from the engine goes to the connected call's decoder. */
    public void d(byte[] audioBuffer) {
        MediaCodecController entry = j(p());
        if (entry != null && entry.codecEngine != null) {
            entry.codecEngine.queueInput(audioBuffer);
        }
    }

    /** The far end asked for a picture refresh: the connected call's encoder sends a sync frame. */
    public void B() {
        MediaCodecController entry = j(p());
        if (entry != null && entry.session != null) {
            entry.requestSyncFrame();
        }
    }

    /** Rings for an incoming call, replayed every second while it rings. */
    public synchronized void N() {
        if (c != null || context == null) {
            return;
        }
        c = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (c == null) {
            return;
        }
        c.play();
        ringTimer = new Timer("Ringtone", true);
        ringTimer.schedule(new DispatchTimerTask(this, 1), 1000L, 1000L);
    }

    /** Stops the ringtone. */
    public synchronized void R() {
        if (ringTimer != null) {
            ringTimer.cancel();
            ringTimer = null;
        }
        if (c != null) {
            c.stop();
            c = null;
        }
    }

    /** The country the numbers dialled are read in (ISO code, upper case). */
    public String o() {
        if (context != null) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = telephony != null ? telephony.getNetworkCountryIso() : null;
            if (iso != null && !iso.isEmpty()) {
                return iso.toUpperCase(Locale.ROOT);
            }
        }
        return Locale.getDefault().getCountry();
    }

    /** What the observers of a call event get: the call as the registry holds it. */
    public synchronized CallData g(long session, Status status, int reason) {
        MediaCodecController entry = j(session);
        if (entry == null) {
            return new CallData(status, session, 0, null, false, status.getCalledParty(), names.get(session), null,
                    0, 0, false, false, joinedConference.contains(session), reason, null, false, false, false);
        }
        boolean jtc = false;
        if (entry.mediaInfo != null && !entry.mediaInfo.getMediaInfo().isEmpty()) {
            MediaInfo first = (MediaInfo) entry.mediaInfo.getMediaInfo().get(0);
            jtc = first.getmMediaParams() != null && first.getmMediaParams().isJtcCall();
        }
        // The picture size comes from the video entry (the second), which only a video call has.
        VideoCodecManager video = entry.mediaInfo != null && entry.mediaInfo.getMediaInfo().size() > 1 ? entry.session : null;
        return new CallData(status, session, entry.bitFlags, entry.formatResolver,
                Boolean.TRUE.equals(videoCapable.get(session)), entry.codecName, names.get(session), null,
                video != null && entry.mediaInfo != null ? video.widthOf(entry.mediaInfo) : 0,
                video != null && entry.mediaInfo != null ? video.heightOf(entry.mediaInfo) : 0,
                entry.enabled, entry.muted, joinedConference.contains(session), reason, entry.participants,
                false, false, jtc);
    }

    /** What the observers of an SMS event get. */
    public static CallData D(long session, Status status, int reason) {
        return new CallData(session, status.getSmsData(), status, status.getSmsDeliveryReportDataData(), reason);
    }
}
