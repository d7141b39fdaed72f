package app.network;

import com.galsavik.jse.ui.service.JseForegroundService;

import java.util.Observable;

/**
 * The app-wide observable that screens and the foreground service watch (App.addObserver): App
 * reports the process entering the foreground or background (kept in the service's isAppForeground
 * for the TV's call commands), and the connectivity receiver
 * (BroadcastDispatchReceiver kind 8) reports Wi-Fi connecting or dropping. Observers get the event
 * as a String argument.
 */
public class ConnectionListener extends Observable {
    /** The one instance, created by App.onCreate. */
    public static ConnectionListener instance;

    private void publish(String event) {
        setChanged();
        notifyObservers(event);
    }

    public void onForeground() {
        JseForegroundService.isAppForeground = true;
        publish("appIsInforeground");
    }

    public void onBackground() {
        JseForegroundService.isAppForeground = false;
        publish("appIsInbackground");
    }

    public void onConnected() {
        publish("NETWORK_CONNECTED");
    }

    public void onDisconnected() {
        publish("NETWORK_DISCONNECTED");
    }
}
