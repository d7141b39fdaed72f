package app.callback;

/**
 * Marks a call listener that is told of call errors (CallListenerNotifier codes 0 to 2). The call
 * screens registered as the foreground service's listeners implement it.
 */
public interface CallErrorListener {
}
