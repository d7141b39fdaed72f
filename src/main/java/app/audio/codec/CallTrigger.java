package app.audio.codec;

/**
 * Where a call session stands, as the call registry (w_2.F) records it and CallData carries it:
 * TRIGGER when an outgoing call is placed, RINGING while it rings (either way), CONNECTED, HOLD,
 * and TERMINATED at the end. CallData writes it to a Parcel by name.
 */
public enum CallTrigger {
    TRIGGER,
    RINGING,
    CONNECTED,
    HOLD,
    TERMINATED
}
