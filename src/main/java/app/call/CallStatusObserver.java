/*
 * Routes call and message events published by CallEventHandler to the foreground service that owns
 * this observer. The constructor registers the instance with the handler for that service, and the
 * handler then calls update with each event. update reads the top-level state from the event's
 * Status object, and for states 18 and 19 also reads the response code from its CallStatusMessage.
 * Each pair becomes one action: a call to a_2.z with its own code and the service's main handler,
 * a direct call on the service, a runnable posted to the main handler, or an IncomingEventTask.
 * Some states first adjust the service's shared call list, notifications or audio routing.
 */
package app.call;

import android.media.AudioManager;

import com.google.android.gms.internal.ads.a_2;
import com.galsavik.jse.App;
import com.galsavik.jse.data.model.Status;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.vallelia.android.juiceinterface.CallStatusMessage;

import app.analytics.AppLogger;
import app.audio.codec.CallTrigger;
import app.call.dispatch.CallListenerNotifier;
import app.call.dispatch.IncomingEventTask;
import app.call.dispatch.ServiceRunnable;
import app.call2.CallEventHandler;
import app.ads3.MultiRoleHolder;
import app.callback.BaseCallbackView;
import app.call.dispatch.CallEventDispatcher;
import task.CallEventTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/** Observes call events and forwards each state to the foreground service. */
public final class CallStatusObserver extends CallEventTask implements Observer {
    /**
     * Kept as the base type, but every path in update casts it to JseForegroundService, so only
     * that service class works here. It is null when the observer was built without a service, and
     * update then returns at once.
     */
    public final BaseCallbackView service;

    /**
     * Registration happens here, so building an instance is enough to start receiving events. No
     * matching removal appears in this class. The argument must be a JseForegroundService, because
     * the cast below throws ClassCastException for any other BaseCallbackView.
     */
    public CallStatusObserver(BaseCallbackView service) {
        super(7);
        this.service = service;
        // With a null service nothing is registered, so the instance can exist but is never
        // notified by CallEventHandler.
        if (service != null) {
            AppLogger.c().getClass();
            // The handler is looked up per service instance, so this observer only sees events
            // published for the service it was given.
            CallEventHandler.getInstance((JseForegroundService) service).addObserver(this);
        }
    }

    /**
     * Called by Observable.notifyObservers on the publisher's thread. Some branches act on that
     * thread directly, and others hand work to the service's main handler or to an
     * IncomingEventTask. Every branch returns after its single action, so cases never fall through
     * into each other.
     */
    @Override
    public void update(Observable o, Object arg) {
        BaseCallbackView service = this.service;
        // Bare Status objects are ignored, and so are null arguments and events reaching an
        // observer with no service. Any other non-null argument is assumed to be CallData.
        if (service == null || arg == null || (arg instanceof Status)) {
            if (service == null) {
                AppLogger.c().getClass();
                return;
            }
            return;
        }
        // Any argument that is not a Status and not CallData throws ClassCastException here, and
        // the notifying thread sees the exception.
        CallData callData = (CallData) arg;
        Status statusObject = callData.getStatusObject();
        // Only the states listed below are handled. Any other value, for example 27, reaches the
        // default branch and is dropped without a call.
        switch (statusObject.getState()) {
            case 17: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                ArrayList calls = foregroundService.callDataList;
                // Runs only when exactly one call is tracked and its state is CallTrigger.TRIGGER:
                // that call, still being placed, is ended.
                // With zero or several tracked calls it is skipped. It also runs before the
                // camera-pair check, so it happens even when this incoming event is dropped.
                if (calls.size() == 1 && ((CallData) calls.get(0)).getState() != null && ((CallData) calls.get(0)).getState() == CallTrigger.TRIGGER) {
                    AppLogger logger = AppLogger.c();
                    Objects.toString(((CallData) calls.get(0)).getState());
                    logger.getClass();
                    foregroundService.callController.terminateCall(((CallData) calls.get(0)).getSessionId());
                }
                // While a camera pairing is in progress, the incoming event stops here: no headset
                // update, no flag, no task.
                if (MultiRoleHolder.getInstance().isCameraPairProgressState()) {
                    AppLogger.c().getClass();
                    return;
                }
                AppLogger.c().getClass();
                // postCallUpdate is an extra step taken only when a Bluetooth headset is
                // connected. The incoming task below runs either way.
                if (foregroundService.isBluetoothHeadsetConnected()) {
                    foregroundService.postCallUpdate();
                }
                // The flag is set before the task is created, so the task receives a CallData
                // already marked as incoming.
                callData.setmIsFromIncommingCall(true);
                // Mode 0 selects incoming-call handling. States 50 and 52 use the same task class
                // with modes 1 and 2.
                new IncomingEventTask(foregroundService, callData, 0).execute(new Void[0]);
                return;
            }
            case 18: {
                CallStatusMessage callStatusMessage = statusObject.getCallStatusMessage();
                // Within state 18, the response code of the status message picks the action. The
                // outgoing code passed to a_2.z differs from the response code. For example,
                // response 4 is forwarded as code 1, and response 0 as code 3.
                switch (callStatusMessage.getRespMessage()) {
                    case 0:
                        AppLogger.c().getClass();
                        // The service's mainHandler is passed along with the service, so the work
                        // is handed over to the main thread.
                        a_2.z((JseForegroundService) service, callData, 3, ((JseForegroundService) service).mainHandler);
                        return;
                    case 1:
                        AppLogger.c().getClass();
                        ((JseForegroundService) service).dispatchCallData(callData);
                        return;
                    case 2: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        // Notifications are cancelled before forwarding, so they are already gone
                        // when code 18 is handled.
                        foregroundService.cancelNotifications();
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 18, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 3:
                        // Response 3 is only logged. No service method is called and nothing is
                        // posted.
                        AppLogger.c().getClass();
                        return;
                    case 4: {
                        AppLogger logger = AppLogger.c();
                        // The session handle is read but not passed on. Forwarding below uses only
                        // the CallData.
                        statusObject.getCallStatusMessage().getSessHandle();
                        logger.getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // Response 4 is forwarded as code 1.
                        a_2.z(foregroundService, callData, 1, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 5: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 22, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 6: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // The tracked call list is updated only while the app is not in the
                        // foreground. In the foreground, only the forwarded event carries the new
                        // media type.
                        if (!App.foreground) {
                            // Copy the new media type onto the matching tracked call
                            Iterator iterator = foregroundService.callDataList.iterator();
                            // Matching is by session id. Only the first tracked call with that id
                            // is changed. If none matches, the list is left as it is and the event
                            // is still forwarded.
                            while (iterator.hasNext()) {
                                CallData existingCall = (CallData) iterator.next();
                                if (existingCall.getSessionId() == callData.getSessionId()) {
                                    existingCall.setAudioVideoType(callData.getAudioVideoType());
                                    break;
                                }
                            }
                        }
                        // Forwarding happens whether or not the list was updated.
                        a_2.z(foregroundService, callData, 13, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 7: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // Same background update as response 6, but the event is forwarded with
                        // code 21 instead of 13.
                        if (!App.foreground) {
                            Iterator iterator = foregroundService.callDataList.iterator();
                            while (iterator.hasNext()) {
                                CallData existingCall = (CallData) iterator.next();
                                if (existingCall.getSessionId() == callData.getSessionId()) {
                                    existingCall.setAudioVideoType(callData.getAudioVideoType());
                                    break;
                                }
                            }
                        }
                        a_2.z(foregroundService, callData, 21, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 8: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // Responses 8 through 13 only forward, with codes 7, 16, 19, 11, 23 and 17
                        // respectively.
                        a_2.z(foregroundService, callData, 7, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 9: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 16, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 10: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 19, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 11: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 11, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 12: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 23, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 13: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 17, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    // An unknown response code in state 18 is logged and dropped. State 19 handles
                    // the same situation differently.
                    default: {
                        AppLogger logger = AppLogger.c();
                        callStatusMessage.getRespMessage();
                        logger.getClass();
                        return;
                    }
                }
            }
            case 19: {
                AppLogger.c().getClass();
                CallStatusMessage callStatusMessage = statusObject.getCallStatusMessage();
                // State 19 uses its own table of response codes, so the same response number maps
                // to a different action than in state 18. For example, response 4 here becomes
                // code 12, but code 1 under state 18.
                switch (callStatusMessage.getRespMessage()) {
                    case 0: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // The listener set is copied before posting, so the runnable later works
                        // with the membership as of this event. Registrations or removals in
                        // between do not affect this delivery.
                        HashSet listenerSnapshot = new HashSet(foregroundService.listeners);
                        ((JseForegroundService) service).mainHandler.post(new CallListenerNotifier(listenerSnapshot, callData, 4));
                        return;
                    }
                    case 1:
                        AppLogger.c().getClass();
                        ((JseForegroundService) service).onCallUpdated(callData);
                        return;
                    case 2:
                        AppLogger.c().getClass();
                        ((JseForegroundService) service).onCallUpdated(callData);
                        return;
                    case 3:
                        AppLogger.c().getClass();
                        ((JseForegroundService) service).onCallUpdated(callData);
                        return;
                    case 4: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // Responses 4 through 10 forward with codes 12, 9, 4, 14, 5, 24 and 6.
                        a_2.z(foregroundService, callData, 12, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 5: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 9, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 6: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 4, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 7: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 14, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 8: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 5, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 9: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 24, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 10: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        a_2.z(foregroundService, callData, 6, ((JseForegroundService) service).mainHandler);
                        return;
                    }
                    case 11: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        // Responses 11 to 13 snapshot activeCallSet rather than listeners and pass
                        // it to CallListenerNotifier with modes 0, 1 and 2. Response 0 used the
                        // listener set with mode 4.
                        HashSet callSetSnapshot = new HashSet(foregroundService.activeCallSet);
                        ((JseForegroundService) service).mainHandler.post(new CallListenerNotifier(callSetSnapshot, callData, 0));
                        return;
                    }
                    case 12: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        HashSet callSetSnapshot = new HashSet(foregroundService.activeCallSet);
                        ((JseForegroundService) service).mainHandler.post(new CallListenerNotifier(callSetSnapshot, callData, 1));
                        return;
                    }
                    case 13: {
                        AppLogger.c().getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        HashSet callSetSnapshot = new HashSet(foregroundService.activeCallSet);
                        ((JseForegroundService) service).mainHandler.post(new CallListenerNotifier(callSetSnapshot, callData, 2));
                        return;
                    }
                    // Unlike state 18, an unknown response here still acts: it posts a
                    // ServiceRunnable with mode 4 after logging.
                    default: {
                        AppLogger logger = AppLogger.c();
                        callStatusMessage.getRespMessage();
                        logger.getClass();
                        JseForegroundService foregroundService = (JseForegroundService) service;
                        AppLogger.c().getClass();
                        ((JseForegroundService) service).mainHandler.post(new ServiceRunnable(foregroundService, 4));
                        return;
                    }
                }
            }
            case 20:
                AppLogger.c().getClass();
                // State 20 forwards with code 15 and has no inner response switch.
                a_2.z((JseForegroundService) service, callData, 15, ((JseForegroundService) service).mainHandler);
                return;
            case 21:
                // State 21 is recognised but only logged.
                AppLogger.c().getClass();
                return;
            case 22: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger logger = AppLogger.c();
                if (foregroundService.audioManager != null) {
                    foregroundService.audioManager.isBluetoothScoOn();
                }
                logger.getClass();
                AudioManager audioManager = foregroundService.audioManager;
                // Bluetooth SCO is switched off and the speakerphone disabled only when an audio
                // manager exists and SCO is currently on. Otherwise the audio routing is left
                // unchanged.
                if (audioManager != null && audioManager.isBluetoothScoOn()) {
                    foregroundService.audioManager.setBluetoothScoOn(false);
                    foregroundService.audioManager.stopBluetoothSco();
                    foregroundService.audioManager.setSpeakerphoneOn(false);
                }
                // The audio changes above run on the notifying thread before the dispatcher is
                // posted, so listeners run after routing has already changed.
                HashSet listenerSnapshot = new HashSet(foregroundService.listeners);
                ((JseForegroundService) service).mainHandler.post(new CallEventDispatcher(foregroundService, 10, callData, listenerSnapshot));
                return;
            }
            case 23:
                AppLogger.c().getClass();
                ((JseForegroundService) service).dispatchCallData(callData);
                return;
            case 24: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                // State 24 forwards with code 2.
                a_2.z(foregroundService, callData, 2, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 25: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                // As with the media-type responses, the hold flag on the tracked call is set only
                // when the app is in the background. The first call with a matching session id is
                // changed.
                if (!App.foreground) {
                    // Mark the matching tracked call as held by the remote side
                    Iterator iterator = foregroundService.callDataList.iterator();
                    while (iterator.hasNext()) {
                        CallData existingCall = (CallData) iterator.next();
                        if (existingCall.getSessionId() == callData.getSessionId()) {
                            existingCall.setOnRemoteHold(true);
                            break;
                        }
                    }
                }
                // State 25 is forwarded with code 25 whether or not any tracked call matched.
                a_2.z(foregroundService, callData, 25, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 26: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                // Reverse of state 25: clears the remote-hold flag on the first matching call,
                // again only in the background, then forwards with code 10.
                if (!App.foreground) {
                    Iterator iterator = foregroundService.callDataList.iterator();
                    while (iterator.hasNext()) {
                        CallData existingCall = (CallData) iterator.next();
                        if (existingCall.getSessionId() == callData.getSessionId()) {
                            existingCall.setOnRemoteHold(false);
                            break;
                        }
                    }
                }
                a_2.z(foregroundService, callData, 10, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 30: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                // States 30, 31 and 34 only forward, with codes 20, 0 and 8.
                a_2.z(foregroundService, callData, 20, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 31: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                a_2.z(foregroundService, callData, 0, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 34: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger.c().getClass();
                a_2.z(foregroundService, callData, 8, ((JseForegroundService) service).mainHandler);
                return;
            }
            case 50: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger logger = AppLogger.c();
                callData.getSmsData();
                logger.getClass();
                // Mode 1 of IncomingEventTask handles the message data carried by this CallData.
                new IncomingEventTask(foregroundService, callData, 1).execute(new Void[0]);
                return;
            }
            case 52: {
                AppLogger.c().getClass();
                JseForegroundService foregroundService = (JseForegroundService) service;
                AppLogger logger = AppLogger.c();
                callData.getmSmsDeliveryReportData();
                logger.getClass();
                // Mode 2 handles the delivery report. Here, unlike state 17, there is no
                // camera-pair check and no incoming flag is set.
                new IncomingEventTask(foregroundService, callData, 2).execute(new Void[0]);
                return;
            }
            // All other states, including 27 to 29, 32, 33 and anything above 52, are ignored
            // silently.
            default:
                return;
        }
    }
}
