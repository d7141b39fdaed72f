package dialer;

/** Told of a dialpad event. */
public interface DialerEventListener {
    void onDialerEvent(DialerEvent event);
}
