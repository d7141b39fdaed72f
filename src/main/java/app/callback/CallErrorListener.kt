package app.callback

/**
 * The SMS screens the foreground service keeps in activeCallSet; CallListenerNotifier (codes 0 to
 * 2) goes over them when a send, accept or reject of an SMS comes back from the engine.
 */
interface CallErrorListener
