/*
 * Binder holding the foreground service, so a local caller that receives it can reach the service
 * instance directly.
 */
package app.call.dispatch;

import android.os.Binder;

import com.galsavik.jse.ui.service.JseForegroundService;

public final class ServiceBinder extends Binder {
    public final JseForegroundService service;

    public ServiceBinder(JseForegroundService jseForegroundService) {
        this.service = jseForegroundService;
    }
}
