/*
 * Turns user actions from the current screen into requests for the shared CallEventHandler, and
 * turns that handler's status notifications back into calls on the screen. Most requests follow
 * one pattern: get the handler for the view's context, build a map keyed by "appRegHandle" and
 * "sessionHandle", and pass it with a CallAction to the handler's current callState. Some requests
 * do this only in certain states, and hold, reject, terminate, modify-accept and resume-system
 * calls go straight to handler methods. The screen is held weakly and can be swapped through
 * setView, and almost every method silently does nothing once it has been collected. Observer
 * registration happens once, in the constructor, and ends with detach.
 */
package app.call;

import camera.VideoCodecManager;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.appcompat.widget.w_2;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.audio.codec.CallTrigger;
import app.audio.codec.MediaCodecController;
import app.call2.CallAction;
import app.call2.CallEventHandler;
import app.callback.ViewCallback;
import app.state.DeregisteredState;
import app.state.InitState;
import app.state.OnCallState;
import app.state.RegisteredState;

import task.CallEventTask;

import com.galsavik.jse.data.model.BaseModel;
import com.galsavik.jse.data.model.ONTInfo;
import com.galsavik.jse.data.model.SrvReachabilityInfo;
import com.galsavik.jse.data.model.Status;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.vallelia.android.juiceinterface.AnswerCallParams;
import com.vallelia.android.juiceinterface.CVOInfo;
import com.vallelia.android.juiceinterface.JioImsUri;
import com.vallelia.android.juiceinterface.JuiceSipHeader;
import com.vallelia.android.juiceinterface.MakeCallParams;
import com.vallelia.android.juiceinterface.RejectCallParams;
import com.vallelia.android.juiceinterface.TerminateCallParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.regex.Pattern;

import session.SessionIds;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallController extends CallEventTask implements Observer {

    /**
     * Held weakly so this controller does not keep a finished screen alive. Each method re-reads
     * it and treats null as "no screen", skipping the request or callback.
     */
    public WeakReference<ViewCallback> viewRef;
    public boolean active = false;
    /**
     * The handler this instance registered with as an Observer. It stays null if no view was
     * reachable at construction, in which case detach has nothing to remove.
     */
    private CallEventHandler observedHandler;

    /**
     * Observer registration happens only here. If the view is already gone at construction, no
     * handler ever notifies this controller, and a later setView does not change that.
     */
    public CallController(ViewCallback viewCallback) {
        super(7);
        this.viewRef = new WeakReference<>(viewCallback);
        if (viewRef.get() != null) {
            Context context = viewRef.get().getContext();
            observedHandler = CallEventHandler.getInstance(context);
            observedHandler.addObserver(this);
        }
    }

    public ViewCallback getView() {
        return viewRef.get();
    }

    /** The screens hand themselves in while they are in front (BaseActivity's onResume/onPause). */
    public void setView(ViewCallback viewCallback) {
        // Swapping the screen only retargets requests and callbacks. It does not add or remove the
        // observer registration made by the constructor.
        this.viewRef = new WeakReference<>(viewCallback);
    }

    public void holdCall(long sessionHandle) {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();
            Context context = viewRef.get().getContext();
            // Hold goes straight to the handler, like terminate and reject.
            CallEventHandler.getInstance(context).holdCall(sessionHandle);
        }
    }

    /**
     * Acknowledges a received SMS for the given session. The registration handle comes from the
     * handler's settings.
     */
    public void acceptSms(long sessionHandle, String smsData) {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();
            AppLogger.getInstance().getClass();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("smsAckData", smsData);
            params.put("sessionHandle", sessionHandle);

            CallEventTask callState = callEventHandler.callState;
            // An acknowledgement is passed on only in RegisteredState or OnCallState. In any other
            // state it is dropped without notice.
            if (callState instanceof RegisteredState || callState instanceof OnCallState) {
                callState.handle(CallAction.ACCEPT_SMS, params);
            }
        }
    }

    /**
     * Asks the current state to merge the call identified by confSessionHandle into the call
     * identified by baseSessionHandle. The request is forwarded in whatever state the handler is
     * in.
     */
    public void addParticipant(long baseSessionHandle, long confSessionHandle) {
        if (viewRef.get() != null) {
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("sessionHandle", baseSessionHandle);
            params.put("confSessionHandle", confSessionHandle);

            callEventHandler.callState.handle(CallAction.ADD_PARTICIPANT, params);
        }
    }

    /**
     * Wraps vvmEnbFtrType in AnswerCallParams and sends ANSWER_CALL for the session. The user name
     * is given to w_2 with the same session handle before the state sees the request.
     */
    public void answerCall(int vvmEnbFtrType, long sessionHandle, String userName) {
        if (viewRef.get() != null) {
            AnswerCallParams answerCallParams = new AnswerCallParams();
            answerCallParams.setVVFtrType(vvmEnbFtrType);
            AppLogger.getInstance().getClass();

            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            AppLogger.getInstance().getClass();
            w_2.l().E(sessionHandle, userName);

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("sessionHandle", sessionHandle);
            params.put("answerCallParams", answerCallParams);

            callEventHandler.callState.handle(CallAction.ANSWER_CALL, params);
        }
    }

    /**
     * Sends DEREGISTER at most once until the deregistration flag is cleared elsewhere. A call
     * while the flag is set returns at once.
     */
    public void deregister() {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();

            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            // The check of the flag and the setting of it happen under the handler's lock. Two
            // overlapping calls therefore cannot both get past the in-progress test.
            synchronized (callEventHandler) {
                if (callEventHandler.settings.isDeRegInProgress()) {
                    return;
                }

                AppLogger appLogger = AppLogger.getInstance();
                callEventHandler.callState.getStateName();
                appLogger.getClass();

                int appRegHandle = callEventHandler.settings.getAppRegHandle();

                HashMap<String, Object> params = new HashMap<>();
                params.put("appRegHandle", appRegHandle);

                // A handle of -1 means there is nothing to deregister. In that case neither the
                // request is sent nor the flag set.
                if (callEventHandler.settings.getAppRegHandle() != -1) {
                    callEventHandler.callState.handle(CallAction.DEREGISTER, params);
                    callEventHandler.settings.setDeRegInProgress(true);
                }
            }
        }
    }

    /**
     * Sends WHITELIST through the current state with only the registration handle. No state check
     * is made here.
     */
    public void addToWhitelist() {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);

            AppLogger appLogger = AppLogger.getInstance();
            callEventHandler.callState.getStateName();
            appLogger.getClass();

            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);

            callEventHandler.callState.handle(CallAction.WHITELIST, params);
        }
    }

    /**
     * Normalises the dialled text into a destination number, allocates a new session handle, and
     * prepares the session before handing MAKE_CALL to the state.
     */
    public final void makeCall(int vVFtrType, String dialText, String userName) {
        if (viewRef.get() != null) {
            String trimmed;
            // Anything from the first comma onward is dropped. For example, "98765,123" becomes
            // "98765".
            if (dialText.contains(",")) {
                int index = dialText.indexOf(",");
                trimmed = dialText.substring(0, index);
            } else {
                trimmed = dialText;
            }
            // Removes spaces, parentheses and hyphens. Flag 8 is Pattern.MULTILINE, which has no
            // effect on this character class.
            String cleaned = Pattern.compile("[ ()-]", 8).matcher(trimmed).replaceAll("");
            // A 10-digit number without a leading zero gets one prepended: "(987) 654-3210"
            // becomes "9876543210" and then "09876543210". "012345" and any number that is not 10
            // digits are left as is.
            String dest = cleaned.startsWith("0") || cleaned.length() != 10
                    ? cleaned
                    : "0" + cleaned;
            MakeCallParams params = new MakeCallParams();
            JioImsUri uri = new JioImsUri();
            uri.setUriType(1);
            uri.setUri(dest);
            params.setMakeCallDestinationUriInfo(uri);
            params.setbAnnonymity(Boolean.FALSE);
            params.setVVFtrType(vVFtrType);

            // Session handles cycle from 1000 up to 2000
            if (SessionIds.lastHandle != -1 && SessionIds.lastHandle != 2000) {
                SessionIds.lastHandle++;
            } else {
                SessionIds.lastHandle = 1000;
            }
            params.setSessionHandle(SessionIds.lastHandle);
            params.setVvmEnbCallType(1);

            // Every outgoing call carries the custom SIP header X-Client: JSE.
            Vector<JuiceSipHeader> headers = new Vector<>();
            headers.add(new JuiceSipHeader("X-Client", "JSE"));
            params.setvCustomSipHeaders(headers);

            AppLogger.getInstance().getClass();
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();
            long sessionHandle = params.getSessionHandle();

            HashMap<String, Object> callParams = new HashMap<>();
            callParams.put("appRegHandle", appRegHandle);
            callParams.put("sessionHandle", sessionHandle);
            callParams.put("makeCallParams", params);

            // The handler is forced into OnCallState before the request, so MAKE_CALL is always
            // handled by an OnCallState, whatever state the handler was in.
            if (!(callEventHandler.callState instanceof OnCallState)) {
                callEventHandler.callState = new OnCallState(callEventHandler);
            }

            // The new session handle, together with the handler's context and call listener, is
            // handed to w_2 before the state handles MAKE_CALL. This means this setup comes first
            // for every outgoing call.
            w_2 sessionRegistry = w_2.l();
            sessionRegistry.f(sessionHandle, callEventHandler.context, callEventHandler.callListener);

            w_2 triggerRegistry = w_2.l();
            triggerRegistry.F(sessionHandle, CallTrigger.TRIGGER);

            w_2 codecRegistry = w_2.l();
            MediaCodecController codec = codecRegistry.j(sessionHandle);
            // The MediaCodecController for the handle may not exist. In that case it is only
            // logged, and the call still goes ahead.
            if (codec == null) {
                AppLogger.getInstance().getClass();
            } else {
                codec.released = false;
            }

            w_2 typeRegistry = w_2.l();
            typeRegistry.C(params.getVVFtrType(), sessionHandle);

            w_2 uriRegistry = w_2.l();
            String destinationUri = params.getMakeCallDestinationUriInfo().getUri();
            MediaCodecController uriCodec = uriRegistry.j(sessionHandle);
            if (uriCodec == null) {
                AppLogger.getInstance().getClass();
            } else {
                uriCodec.codecName = destinationUri;
            }

            w_2 userRegistry = w_2.l();
            userRegistry.E(sessionHandle, userName);

            // This is the last step, so every piece of per-session setup above is in place when
            // OnCallState receives the request.
            callEventHandler.callState.handle(CallAction.MAKE_CALL, callParams);
        }
    }

    /**
     * The second argument is sent under the key "holdSessionHandle", next to the active
     * sessionHandle, as a MAKE_CONF_CALL request.
     */
    public void makeConfCall(long sessionHandle, long requestId) {
        if (viewRef.get() != null) {
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("sessionHandle", sessionHandle);
            params.put("holdSessionHandle", requestId);

            callEventHandler.callState.handle(CallAction.MAKE_CONF_CALL, params);
        }
    }

    /**
     * Starts a call modification from this side by sending MODIFY_CALL through the current state.
     * updateSession, by contrast, accepts a modification by calling the handler directly.
     */
    public void modifyCall(int vvmEnbFtrType, long sessionHandle) {
        if (viewRef.get() != null) {
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("sessionHandle", sessionHandle);
            params.put("vvmEnbFtrType", vvmEnbFtrType);

            callEventHandler.callState.handle(CallAction.MODIFY_CALL, params);
        }
    }

    /**
     * Sends REGISTER once per attempt. The state's map gets the application context, so it does
     * not depend on the screen's lifetime.
     */
    public final void register() {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();
            AppLogger.getInstance().getClass();

            CallEventHandler callEventHandler = CallEventHandler.getInstance(viewRef.get().getContext());
            Context applicationContext = viewRef.get().getContext().getApplicationContext();
            // The in-progress test and the setting of the flag share the handler's lock. A second
            // call made while registration is pending returns without effect.
            synchronized (callEventHandler) {
                if (callEventHandler.settings.isInProgress()) {
                    return;
                }

                AppLogger appLogger = AppLogger.getInstance();
                callEventHandler.callState.getStateName();
                appLogger.getClass();

                int appRegHandle = callEventHandler.settings.getAppRegHandle();

                HashMap<String, Object> params = new HashMap<>();
                params.put("appRegHandle", appRegHandle);
                params.put("juiceSysStartStatus", callEventHandler.settings.isSysStartStatus());
                params.put("context", applicationContext);

                CallEventTask callState = callEventHandler.callState;
                // Registration starts only from InitState or DeregisteredState. In any other
                // state, neither the request is sent nor the in-progress flag set.
                if (callState instanceof InitState || callState instanceof DeregisteredState) {
                    callEventHandler.callState.handle(CallAction.REGISTER, params);
                    callEventHandler.settings.setInProgress(true);
                }
            }
        }
    }

    /**
     * Rejects an incoming call using a SIP status code: 603 (Decline) when decline is true,
     * otherwise 486 (Busy Here).
     */
    public final void rejectCall(long sessionHandle, boolean decline) {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();

            RejectCallParams rejectCallParams = new RejectCallParams();
            if (decline) {
                rejectCallParams.setiStatusCode(603);
            } else {
                rejectCallParams.setiStatusCode(486);
            }

            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            callEventHandler.rejectCall(sessionHandle, rejectCallParams);
        }
    }

    /**
     * Sends RESUME_CALL for the session through the current state. By contrast, holdCall goes to
     * the handler directly.
     */
    public void resumeCall(long sessionHandle) {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();

            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("sessionHandle", sessionHandle);

            callEventHandler.callState.handle(CallAction.RESUME_CALL, params);
        }
    }

    /**
     * Does not go through the state objects. The handler is asked to send a system resume.
     */
    public void reconnect() {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();

            CallEventHandler callEventHandler = CallEventHandler.getInstance(viewRef.get().getContext());
            callEventHandler.sendSystemResume();
        }
    }

    /**
     * Receives notifications from the CallEventHandler and maps each Status state code to one
     * callback on the current screen. Codes not handled below are ignored.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // CallData and CVOInfo notifications are ignored here. Any other non-null argument is
        // treated as a Status, and all work is skipped when no screen is attached.
        if (viewRef.get() != null && arg != null && !(arg instanceof CallData) && !(arg instanceof CVOInfo)) {
            Status status = (Status) arg;
            // The codes are split over four nested switches. Each default re-switches on the same
            // code, so a code runs at most one branch, and one that matches no case ends in the
            // innermost default.
            switch (status.getState()) {
                case 2:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onRefresh();
                        return;
                    }
                    return;
                case 3:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onBack();
                        return;
                    }
                    return;
                case 4:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onHideDialog();
                        return;
                    }
                    return;
                case 5:
                    if (viewRef.get() != null) {
                        AppLogger.getInstance().getClass();
                        viewRef.get().onShowDialog();
                        return;
                    }
                    return;
                // The status text is recorded even when no screen is attached. Only the onSuccess
                // callback depends on the view.
                case 6:
                    MultiRoleHolder.getInstance().setLastJseStatus("App Provisioned");
                    if (viewRef.get() != null) {
                        AppLogger.getInstance().getClass();
                        viewRef.get().onSuccess();
                        return;
                    }
                    return;
                case 7:
                    if (viewRef.get() != null) {
                        AppLogger.getInstance().getClass();
                        viewRef.get().onError(status.getOtpRequiredFailReason(), status.getRegNumber());
                        return;
                    }
                    return;
                case 8:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onReset();
                        return;
                    }
                    return;
                case 9:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onCancel();
                        return;
                    }
                    return;
                // After hiding the dialog, the stored FLN is added to the whitelist if it is
                // non-null and non-empty. Without a screen, neither step happens.
                case 10:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onHideDialog();
                        String fln = MultiRoleHolder.getInstance().getFln();
                        if (fln != null && !fln.isEmpty()) {
                            MultiRoleHolder.getInstance().addWhitelistEntry(fln);
                            return;
                        }
                        return;
                    }
                    return;
                case 11:
                    AppLogger.getInstance().getClass();
                    if (viewRef.get() != null) {
                        viewRef.get().onShow();
                        return;
                    }
                    return;
                default:
                    switch (status.getState()) {
                        case 13:
                            AppLogger.getInstance().getClass();
                            if (viewRef.get() != null) {
                                viewRef.get().onStart2();
                                return;
                            }
                            return;
                        case 15:
                            AppLogger.getInstance().getClass();
                            if (viewRef.get() != null) {
                                viewRef.get().onLoadEnd();
                                return;
                            }
                            return;
                        case 16:
                            AppLogger.getInstance().getClass();
                            if (viewRef.get() != null) {
                                viewRef.get().onRetry();
                                return;
                            }
                            return;
                        default:
                            switch (status.getState()) {
                                case 35:
                                    AppLogger.getInstance().getClass();
                                    if (viewRef.get() != null) {
                                        viewRef.get().onToggle(status.getOntCallStatus());
                                        return;
                                    }
                                    return;
                                case 36:
                                    AppLogger.getInstance().getClass();
                                    return;
                                case 37:
                                    AppLogger.getInstance().getClass();
                                    return;
                                // Shows the enabled state as true only when both this status and
                                // the MultiRoleHolder report registration. It shows false when the
                                // status is not registered. If the status is registered but the
                                // app is not, no callback is made.
                                case 38:
                                    AppLogger.getInstance().getClass();
                                    if (viewRef.get() != null) {
                                        if (status.isJhvRegistered() && MultiRoleHolder.getInstance().isAppRegStatus()) {
                                            viewRef.get().onEnabled(true);
                                            return;
                                        } else if (!status.isJhvRegistered()) {
                                            viewRef.get().onEnabled(false);
                                            return;
                                        } else {
                                            return;
                                        }
                                    }
                                    return;
                                // Sets the failure status text and passes the status's retry-after
                                // value to onSelect. The text is stored even without a screen.
                                case 39:
                                    MultiRoleHolder.getInstance().setLastJseStatus("App provisioning failed");
                                    int retryAfterValue = status.getRetryAfterValue();
                                    if (viewRef.get() != null) {
                                        AppLogger.getInstance().getClass();
                                        viewRef.get().onSelect(retryAfterValue);
                                        return;
                                    }
                                    return;
                                default:
                                    switch (status.getState()) {
                                        // Parses the JSON response into a model chosen by its
                                        // RequestType and always hands the result to the screen.
                                        // An unknown type or a parse error produces null.
                                        case 44:
                                            AppLogger.getInstance().getClass();
                                            // This branch reads the view once and checks it for
                                            // null before onModelLoaded.
                                            ViewCallback viewCallback = viewRef.get();
                                            String jsonResponse = status.getJsonResponse();
                                            BaseModel baseModel = null;
                                            try {
                                                // Every getString here throws JSONException if its
                                                // key is missing, so a single absent field makes the
                                                // whole model null.
                                                JSONObject json = new JSONObject(jsonResponse);
                                                String string = json.getString("RequestType");
                                                // The firmware version is stored in MultiRoleHolder
                                                // before serNmb is read. If serNmb or a later key is
                                                // missing, that version stays stored even though the
                                                // screen receives null.
                                                if (string.equals("getONTDetails")) {
                                                    ONTInfo model = new ONTInfo();
                                                    model.setPlat(json.getString("Plat"));
                                                    model.setModelNum(json.getString("ModelNum"));
                                                    model.setSwVersion(json.getString("SwVersion"));
                                                    MultiRoleHolder.getInstance().setJfvVersion(model.getSwVersion());
                                                    model.setSerNmb(json.getString("serNmb"));
                                                    model.setIPv6Available(json.getString("IPv6Available"));
                                                    model.setIsConfigValid(json.getString("IsConfigValid"));
                                                    model.setRequest(string);
                                                    baseModel = model;
                                                } else if (string.equals("getSrvReachabilityDetails")) {
                                                    SrvReachabilityInfo model2 = new SrvReachabilityInfo();
                                                    model2.setPcscfReachability(json.getString("PcscfReachability"));
                                                    // CCSReachability is the only optional key here.
                                                    // When it is absent, the setter is skipped and the
                                                    // model is still delivered.
                                                    if (json.has("CCSReachability")) {
                                                        model2.setccsReachability(json.getString("CCSReachability"));
                                                    }
                                                    model2.setRequest(string);
                                                    baseModel = model2;
                                                }
                                            } catch (JSONException e) {
                                                e.toString();
                                                AppLogger.getInstance().getClass();
                                            }
                                            // onModelLoaded receives null both for unrecognised
                                            // request types and for failed parses, so the screen
                                            // must handle a null model.
                                            if (viewCallback != null) {
                                                viewCallback.onModelLoaded(baseModel);
                                            }
                                            return;
                                        case 45:
                                            AppLogger.getInstance().getClass();
                                            if (viewRef.get() != null) {
                                                viewRef.get().onConfirm();
                                                return;
                                            }
                                            return;
                                        case 46:
                                            AppLogger.getInstance().getClass();
                                            if (viewRef.get() != null) {
                                                viewRef.get().onLoadStart();
                                                return;
                                            }
                                            return;
                                        case 47:
                                            AppLogger.getInstance().getClass();
                                            if (viewRef.get() != null) {
                                                viewRef.get().onClose();
                                                return;
                                            }
                                            return;
                                        case 48:
                                            AppLogger.getInstance().getClass();
                                            if (viewRef.get() != null) {
                                                viewRef.get().onHide();
                                                return;
                                            }
                                            return;
                                        case 49:
                                            AppLogger.getInstance().getClass();
                                            if (viewRef.get() != null) {
                                                viewRef.get().onFinish();
                                                return;
                                            }
                                            return;
                                        // Codes that no switch level handles, such as 12 or 50,
                                        // end here without any callback.
                                        default:
                                            return;
                                    }
                            }
                    }
            }
        }
    }

    /**
     * Unlike the other requests, the registration handle comes from the caller instead of
     * settings. True once the SMS was handed to the engine.
     */
    public boolean sendSms(int appRegHandle, long sessionHandle, String smsContent) {
        // Builds the request from the caller's registration handle rather than from settings. If
        // the screen is gone, it returns false as it would for a disallowed state.
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);
            params.put("smsData", smsContent);
            params.put("sessionHandle", sessionHandle);

            CallEventTask callState = callEventHandler.callState;
            // Sending is allowed only in RegisteredState or OnCallState. In any other state the
            // SMS is dropped and false returned.
            if (callState instanceof RegisteredState || callState instanceof OnCallState) {
                callState.handle(CallAction.SEND_SMS, params);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts video decoding for a session onto the given SurfaceTexture. The session comes from
     * the handle returned by w_2's p(), not from a handle passed in.
     */
    public void attachSurface(SurfaceTexture surfaceTexture) {
        Context context = viewRef.get().getContext();
        CallEventHandler.getInstance(context);

        w_2 registry = w_2.l();
        // If there is no controller for that handle, the method returns after logging and no
        // decoder starts.
        MediaCodecController codec = registry.j(registry.p());
        if (codec == null) {
            AppLogger.getInstance().getClass();
            return;
        }

        AppLogger.getInstance().getClass();
        VideoCodecManager session = codec.session;
        // The decoder is started only when a VideoCodecManager exists, using the controller's
        // mediaInfo.
        if (session != null) {
            session.startDecoder(codec.mediaInfo, surfaceTexture);
        }
    }

    /**
     * Sends SYSTEM_SUSPEND through the current state with only the registration handle. Resuming
     * goes through reconnect instead.
     */
    public void systemSuspend() {
        if (viewRef.get() != null) {
            AppLogger appLogger = AppLogger.getInstance();
            appLogger.getClass();

            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            int appRegHandle = callEventHandler.settings.getAppRegHandle();

            HashMap<String, Object> params = new HashMap<>();
            params.put("appRegHandle", appRegHandle);

            callEventHandler.callState.handle(CallAction.SYSTEM_SUSPEND, params);
        }
    }

    /**
     * Stops handler notifications to this instance. After this, update is no longer called, even
     * if the screen is still set.
     */
    public void detach() {
        if (observedHandler != null) {
            AppLogger appLogger = AppLogger.getInstance();
            toString();
            appLogger.getClass();
            observedHandler.deleteObserver(this);
        }
    }

    /**
     * Sends a terminate with default TerminateCallParams for each session handle in the list
     * returned by w_2's i(). Each iteration re-reads the view's context to get the handler.
     */
    public void terminateAllCalls() {
        AppLogger.getInstance().getClass();
        w_2 registry = w_2.l();
        ArrayList<Long> sessionHandles = registry.i();

        for (Long sessionHandle : sessionHandles) {
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            TerminateCallParams terminateCallParams = new TerminateCallParams();
            callEventHandler.terminateCall(sessionHandle, terminateCallParams);
        }
    }

    /**
     * Ends a single session by calling the handler directly with default TerminateCallParams,
     * bypassing the state objects.
     */
    public void terminateCall(long sessionHandle) {
        if (viewRef.get() != null) {
            AppLogger.getInstance().getClass();

            TerminateCallParams terminateCallParams = new TerminateCallParams();
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            callEventHandler.terminateCall(sessionHandle, terminateCallParams);
        }
    }

    /**
     * Accepts a call modification for the session with the given feature type. It goes to the
     * handler's acceptModifyCall instead of through callState.
     */
    public void updateSession(int vVFtrType, long sessionHandle) {
        if (viewRef.get() != null) {
            Context context = viewRef.get().getContext();
            CallEventHandler callEventHandler = CallEventHandler.getInstance(context);
            callEventHandler.acceptModifyCall(vVFtrType, sessionHandle);
        }
    }

}
