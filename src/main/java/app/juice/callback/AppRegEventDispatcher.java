/*
 * Turns registration callbacks from JuiceAppRegListener into Status notifications for the
 * observers of this Observable. Each callback posts a small Runnable, or one lambda, onto a
 * private handler thread. That Runnable switches on its opcode and calls one of the static notify
 * methods here, which builds a Status with the handle and a fixed state number and notifies
 * observers. Observers are therefore called on that single thread, one event at a time in posting
 * order, and not on the caller's thread. SIP registration failure and onWhitelist with a non-zero
 * second argument also send analytics events before notifying.
 */
package app.juice.callback;

import android.os.Handler;
import android.os.HandlerThread;

import app.analytics.AppLogger;
import app.analytics.EventTracker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galsavik.jioads.instreamads.vastparser.SipRegSuccessRunnable;
import com.galsavik.jse.App;
import com.galsavik.jse.data.model.Status;
import com.vallelia.android.juiceinterface.JuiceAppRegListener;
import com.vallelia.android.juiceinterface.SipRegSuccess;

import java.util.HashMap;
import java.util.Observable;

public final class AppRegEventDispatcher extends Observable
        implements JuiceAppRegListener
{
    public static AppRegEventDispatcher instance;
    /**
     * Bound to the looper of the thread started in the constructor. Every listener callback that
     * reports an event posts through it, which moves observer work off the calling thread and
     * keeps events in the order they arrived.
     */
    public final Handler handler;

    public AppRegEventDispatcher() {
        final HandlerThread handlerThread = new HandlerThread("AppRegResultHandlerThread");
        // The thread must be started before getLooper is called, because HandlerThread only
        // returns a looper once its thread is running.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Each notify method does the same two steps. setChanged comes first, because
     * Observable.notifyObservers does nothing unless the changed flag is set. notifyObservers then
     * clears the flag and passes the Status to each observer. Each method sets its own fixed state
     * number, here 5.
     */
    public static void notifyAppDeRegSuccess(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(5).build());
    }

    public static void notifyDiagnosticData(final AppRegEventDispatcher appRegEventDispatcher, final int n, final String s) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(44).setJsonResponse(s).build());
    }

    public static void notifyJhvRegistrationStatus(final AppRegEventDispatcher appRegEventDispatcher, final int n, final boolean b) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setJhvRegistrationStatus(b).setState(38).build());
    }

    public static void notifyAppDeRegFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(4).setAppDeRegFail(n2).build());
    }

    public static void notifyOntCallStatus(final AppRegEventDispatcher appRegEventDispatcher, final int n, final boolean b) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(35).setOntCallStaus(b).build());
    }

    public static void notifyAnalyticsParamsList(final AppRegEventDispatcher appRegEventDispatcher, final int n, final String s) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(43).setJsonResponse(s).build());
    }

    public static void notifyDeWhitelistSuccess(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(36).build());
    }

    public static void notifyAnalyticsSrvCredentials(final AppRegEventDispatcher appRegEventDispatcher, final int n, final String s) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(42).setJsonResponse(s).build());
    }

    public static void notifyWhitelistSuccess(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(37).build());
    }

    /**
     * Carries both the failure code and the retry-after value with state 6. onWhitelist reaches
     * this through WhitelistEventRunnable opcode 0 only when its code is zero, so on that path the
     * whitelist fail code is 0.
     */
    public static void notifyWhitelistFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2, final int n3) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(6).setWhitelistFail(n2).setRetryAfter(n3).build());
    }

    public static void notifyDeWhitelistFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(8).setDeWhitelistFail(n2).build());
    }

    public static void notifySipDeRegisterSuccess(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(9).build());
    }

    public static void notifyAppRegFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(2).setAppRegFail(n2).build());
    }

    public static void notifySipDeRegisterFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(3).build());
    }

    /**
     * Only the domain name is taken from the SipRegSuccess object; the Status has state 10.
     */
    public static void notifyDomainName(final AppRegEventDispatcher appRegEventDispatcher, final int n, final SipRegSuccess sipRegSuccess) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setDomainName(sipRegSuccess.getDomainName()).setState(10).build());
    }

    /**
     * Parameters are reason, retry-after, then handle, unlike notifyWhitelistFailure, which takes
     * the handle first. The analytics event is recorded before observers hear of it. The Status
     * has state 39, the handle from the third parameter, and the same reason and retry-after
     * values.
     */
    public static void notifyWhitelistFailedWithAnalytics(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2, final int n3) {
        final EventTracker eventTracker = EventTracker.getInstance();
        final App app = App.instance;
        final String reason = String.valueOf(n);
        final String retryAfter = String.valueOf(n2);
        // Both values go in as strings; the map is queued for the analytics server, then becomes
        // the Firebase event's bundle, as in EventTracker's own log methods.
        final HashMap map = new HashMap<>();
        map.put("reason", reason);
        map.put("retry_after", retryAfter);
        eventTracker.sendNonCritical(app, map);
        FirebaseAnalytics.getInstance(app).logEvent("whitelist_failed", EventTracker.toBundle(map));
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n3).setState(39).setWhitelistFail(n).setRetryAfter(n2).build());
    }

    /**
     * Takes the reason first and the handle second. It logs the reason through EventTracker and as
     * the sip_reg_failed_error Firebase event, then notifies with state 11 and the reason as the
     * SIP failure code.
     */
    public static void notifySipRegisterFailure(final AppRegEventDispatcher appRegEventDispatcher, final int n, final int n2) {
        final EventTracker eventTracker = EventTracker.getInstance();
        final App app = App.instance;
        final String reason = String.valueOf(n);
        final HashMap map = new HashMap<>();
        map.put("reason", reason);
        eventTracker.sendNonCritical(app, map);
        FirebaseAnalytics.getInstance(app).logEvent("sip_reg_failed_error", EventTracker.toBundle(map));
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n2).setState(11).setSipRegFail(n).build());
    }

    public static void notifyAppRegSuccess(final AppRegEventDispatcher appRegEventDispatcher, final int n) {
        appRegEventDispatcher.setChanged();
        appRegEventDispatcher.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(1).build());
    }

    @Override
    public final void onAnalyticsParamsList(final int n, final String s) {
        AppLogger.getInstance();
        // Opcode 1 selects notifyAnalyticsParamsList in StringEventRunnable (state 43). The string
        // becomes the Status JSON response as passed, with no null check.
        this.handler.post(new StringEventRunnable(n, 1, this, s));
    }

    @Override
    public final void onAnalyticsSrvCredentials(final int n, final String s) {
        AppLogger.getInstance();
        // StringEventRunnable has no case for opcode 2, so it reaches the default branch,
        // notifyAnalyticsSrvCredentials (state 42).
        this.handler.post(new StringEventRunnable(n, 2, this, s));
    }

    @Override
    public final void onAppDeRegFailure(final int n, final int n2) {
        AppLogger.getInstance();
        // IntPairEventRunnable opcode 0 maps to notifyAppDeRegFailure, with n2 as the failure
        // code.
        this.handler.post(new IntPairEventRunnable(this, n, n2, 0));
    }

    @Override
    public final void onAppDeRegSuccess(final int n) {
        AppLogger.getInstance();
        this.handler.post(new IntEventRunnable(this, n, 5));
    }

    @Override
    public final void onAppRegFailure(final int n, final int n2) {
        AppLogger.getInstance();
        // Opcode 2 maps to notifyAppRegFailure (state 2), with n2 as the failure code.
        this.handler.post(new IntPairEventRunnable(this, n, n2, 2));
    }

    @Override
    public final void onAppRegSuccess(final int n) {
        AppLogger.getInstance();
        // Opcode 4 maps to notifyAppRegSuccess, state 1.
        this.handler.post(new IntEventRunnable(this, n, 4));
    }

    @Override
    public final void onDeWhitelist(int n, final int n2, final String s) {
        AppLogger.getInstance();
        final Handler handler = this.handler;
        // A zero code and a non-zero code are posted as different events.
        if (n2 == 0) {
            handler.post(new IntPairEventRunnable(this, n, n2, 3));
        } else {
            AppLogger.getInstance();
            handler.post(new IntEventRunnable(this, n, 3));
        }
    }

    @Override
    public final void onDiagnosticDataResponse(final int n, final String s) {
        AppLogger.getInstance();
        // Opcode 0 maps to notifyDiagnosticData: state 44, with the string as the JSON response.
        this.handler.post(new StringEventRunnable(n, 0, this, s));
    }

    @Override
    public final void onDialogEvent(final int n, final boolean b) {
        AppLogger.getInstance();
        // Opcode 1 falls to BooleanEventRunnable's default branch, notifyOntCallStatus (state 35).
        this.handler.post(new BooleanEventRunnable(this, n, b, 1));
    }

    @Override
    public final void onEulaMsgIndication(final int n, final String s) {
        // Only the logger instance is fetched. Nothing is posted, so observers get no Status for
        // this callback.
        AppLogger.getInstance();
    }

    @Override
    public final void onJHVRegisterStatus(final int n, final boolean b) {
        AppLogger.getInstance();
        // Opcode 0 maps to notifyJhvRegistrationStatus, state 38.
        this.handler.post(new BooleanEventRunnable(this, n, b, 0));
    }

    @Override
    public final void onOTPRequired(final int n, final int n2, final String s) {
        String s2;
        // A null registration number becomes an empty string, so the Status is never built with
        // null. s2 is assigned exactly once on each branch, so it is effectively final and the
        // lambda can capture it.
        if (s == null) {
            s2 = "";
        } else {
            s2 = s;
        }
        AppLogger.getInstance();
        // Built inline rather than through a Runnable class: state 7, n2 as the OTP-required code
        // and s2 as the registration number.
        this.handler.post(() -> {
            this.setChanged();
            this.notifyObservers(new Status.Builder().setAppRegHandle(n).setState(7).setOtpRequiredFail(n2).setRegNumber(s2).build());
        });
    }

    @Override
    public final void onSipDeRegisterFailure(final int n) {
        AppLogger.getInstance();
        this.handler.post(new IntEventRunnable(this, n, 2));
    }

    @Override
    public final void onSipDeRegisterSuccess(final int n) {
        AppLogger.getInstance();
        this.handler.post(new IntEventRunnable(this, n, 1));
    }

    @Override
    public final void onSipRegisterFailure(final int n, final int n2) {
        AppLogger.getInstance();
        // Example: onSipRegisterFailure(12, 7) posts handle 7 and code 12, and ends as
        // notifySipRegisterFailure(dispatcher, 7, 12). That gives a Status with handle 12 and SIP
        // failure code 7.
        this.handler.post(new IntPairEventRunnable(this, n2, n, 1));
    }

    @Override
    public final void onSipRegisterSuccess(final int n, final SipRegSuccess sipRegSuccess) {
        AppLogger.getInstance();
        sipRegSuccess.getDomainName();
        this.handler.post(new SipRegSuccessRunnable(this, n, sipRegSuccess, 1));
    }

    @Override
    public final void onWhitelist(int n, final int n2, final int n3) {
        AppLogger.getInstance();
        final Handler handler = this.handler;
        // With a zero second argument, notifyWhitelistFailure gets the arguments in their given
        // order. Any other value is reordered so that notifyWhitelistFailedWithAnalytics gets
        // reason, retry-after, handle. Example: onWhitelist(7, 3, 60) posts handle 3, failCode 60
        // and retryAfter 7. It ends as a state 39 Status with handle 7, whitelist fail 3 and
        // retry-after 60, plus a whitelist_failed analytics event.
        if (n2 == 0) {
            handler.post(new WhitelistEventRunnable(this, n, n2, n3, 0));
        } else {
            AppLogger.getInstance();
            handler.post(new WhitelistEventRunnable(this, n2, n3, n, 1));
        }
    }

    @Override
    public final void onWhitelistRequired(final int n) {
        AppLogger.getInstance();
        this.handler.post(new IntEventRunnable(this, n, 0));
    }
}
