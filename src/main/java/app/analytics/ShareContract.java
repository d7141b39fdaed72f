package app.analytics;

/**
 * The screen that shares contacts to a set-top box (ContactShareActivity): the type its discovery
 * and upload helpers are handed.
 */
public interface ShareContract {
}
