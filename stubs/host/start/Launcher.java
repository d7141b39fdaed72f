package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.jse.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.HomeGateway;
import host.providers.DeviceProviders;
import standin.ImsEngineStandIn;

/**
 * Host part of the start command (README "Starting the app"): runs the app under Robolectric the
 * way a user starts it and prints the path of screens with the texts each shows. It plays the
 * device and the user only: the stand-ins the app talks to (IMS engine, home gateway with its
 * DNS-SD records, content providers), the home Wi-Fi, the system's side of starting activities,
 * permission prompts and the SMS Retriever's broadcast, and the user's taps and typing, all through
 * Robolectric's API. What the app does with them is the app's own code.
 *
 * Input (start.input): commands read in order whenever the user has a choice to make.
 *   grant | deny        answer the permission prompts (default grant)
 *   sms                 the OTP SMS arrives and the SMS Retriever hands it to the app (default)
 *   otp | otp 12345     type the OTP the engine sent, or the digits given, into the boxes
 *   skip | name Ann     on the welcome screen skip, or type a name and submit (default skip)
 *   restart             once the main screen is reached, start the app again
 */
public final class Launcher {
    public static final String LINE_NUMBER = "02212345678";
    public static final String MAC_ADDRESS = "02:00:00:00:00:01";
    public static final String WIFI_NAME = "HomeFibre";
    private static final long WAIT_MS = 20_000;
    private static final long READ_MS = 2_000;
    // The platform's permission prompt (PackageManager's hidden ACTION_REQUEST_PERMISSIONS and extras).
    private static final String ACTION_REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final Deque<String> input;
    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    /** The followed screens that another covers (paused and stopped once, as the system does). */
    private final Set<Activity> stopped = new java.util.HashSet<>();
    private final Set<String> shownDialogs = new LinkedHashSet<>();
    private String lastSnapshot = "";
    private CharSequence lastToast;
    private ShadowActivity.PermissionsRequest answered;
    private String permissionAnswer = "grant";
    /** The system's permission prompt the app opened (Activity.requestPermissions), until answered. */
    private Intent prompt;
    private Activity promptOwner;
    private HomeGateway gateway;
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private Service callService;

    public Launcher(String script, PrintStream out) {
        this.input = new ArrayDeque<>();
        for (String part : script.split("[;,\\n]")) {
            if (!part.trim().isEmpty()) {
                input.add(part.trim());
            }
        }
        this.out = out;
    }

    /** Starts the stand-ins and the app, and follows the screens until the app comes to rest. */
    public void run() throws Exception {
        startHost();
        try {
            boolean again;
            do {
                launch();
                again = follow();
            } while (again);
        } catch (Stop stop) {
            out.println("-- the path ends here");
        } finally {
            gateway.close();
        }
    }

    // ---- the host: stand-ins and the device ----

    private void startHost() throws Exception {
        engine.setLineNumber(LINE_NUMBER);
        gateway = new HomeGateway(LINE_NUMBER, MAC_ADDRESS).start();
        engine.setAnalyticsServer(gateway.analyticsUrl(), gateway.analyticsUser, gateway.analyticsPassword);
        // MainActivity's daily config comes from the gateway stand-in, not the fixed CDN host.
        gateway.trustCertificate();
        System.setProperty("jse.config.url", gateway.baseUrl());
        DeviceProviders.install();
        // The home Wi-Fi reaches the internet (MainActivity's daily config checks for it).
        host.AppProcess.homeWifi(WIFI_NAME);
        Application app = RuntimeEnvironment.getApplication();
        // The app's process goes to the foreground or background as its screens start and stop.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(
                (androidx.lifecycle.LifecycleEventObserver) (owner, event) -> {
                    if (event == androidx.lifecycle.Lifecycle.Event.ON_START || event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                        out.println("   [process] " + (event == androidx.lifecycle.Lifecycle.Event.ON_START ? "foreground" : "background"));
                    }
                });
        out.println("host: IMS engine stand-in (line " + LINE_NUMBER + "), home gateway on " + gateway.baseUrl()
                + " advertised over DNS-SD, Wi-Fi \"" + WIFI_NAME + "\" connected");
        out.println("app: " + app.getClass().getName() + " created");
    }

    /** The launcher icon: the manifest's MAIN/LAUNCHER activity in a new task. */
    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (main == null) {
            main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "com.galsavik.jse.mobile.ui.activity.SplashScreenActivity");
        }
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    // ---- following the screens ----

    /** Returns true when the app is to be started again. */
    private boolean follow() throws Exception {
        while (true) {
            Activity top = top();
            if (top == null) {
                out.println("-- no screen is left open");
                return false;
            }
            String screen = top.getClass().getSimpleName();
            look();
            if (top() != top) {
                continue;
            }
            boolean moved;
            switch (screen) {
                case "SplashScreenActivity":
                    moved = waitFor("the next screen", () -> top() != top);
                    break;
                case "PermissionActivity":
                    moved = permissions(top);
                    break;
                case "LoginActivity":
                    moved = login(top);
                    break;
                case "WelcomeActivity":
                    moved = welcome(top);
                    break;
                case "MainActivity":
                    out.println("== main screen reached");
                    if ("restart".equals(input.peek())) {
                        input.poll();
                        closeAll();
                        out.println("-- the user starts the app again");
                        return true;
                    }
                    return false;
                default:
                    moved = waitFor("the next screen", () -> top() != top);
            }
            if (!moved) {
                out.println("-- stopped on " + screen);
                return false;
            }
        }
    }

    private boolean permissions(Activity activity) {
        View grant = activity.findViewById(R.id.grant_access);
        if (grant == null) {
            return waitFor("the next screen", () -> top() != activity);
        }
        user("taps \"" + text(grant) + "\"");
        grant.performClick();
        settle();
        for (int round = 0; round < 6 && top() == activity; round++) {
            if (!answerDialog(activity) && !answerPermissionPrompt(activity)) {
                waitFor("the next screen", () -> top() != activity || hasPrompt(activity) || openDialog() != null);
                if (top() == activity && !hasPrompt(activity) && openDialog() == null) {
                    return false;
                }
            }
        }
        return waitFor("the next screen", () -> top() != activity);
    }

    private boolean hasPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        return request != null && request != answered && prompt != null && promptOwner == activity;
    }

    /** A dialog of the app is open: the user reads it and takes its first button. */
    private boolean answerDialog(Activity activity) {
        Dialog dialog = openDialog();
        if (dialog == null) {
            return false;
        }
        View yes = dialog.findViewById(R.id.yes);
        if (yes == null || !yes.isShown()) {
            return false;
        }
        user("taps \"" + text(yes) + "\" in the dialog");
        yes.performClick();
        settle();
        return true;
    }

    /** The system's permission prompt for what the app asked: the user grants or denies all. */
    private boolean answerPermissionPrompt(Activity activity) {
        if (!hasPrompt(activity)) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        answered = request;
        // One grant or deny answers this prompt and the ones that follow it in the same step.
        permissionAnswer = take(permissionAnswer, "grant", "deny");
        boolean grant = !"deny".equals(permissionAnswer);
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        user((grant ? "grants " : "denies ") + asked.length + " permission(s): " + shortNames(asked));
        // The system's prompt closes and hands its answer back the way it does on a device: as the
        // result of the prompt's activity, which the app's Activity turns into onRequestPermissionsResult.
        Intent answer = new Intent().putExtra(EXTRA_PERMISSION_NAMES, asked).putExtra(EXTRA_PERMISSION_RESULTS, results);
        Intent shown = prompt;
        prompt = null;
        promptOwner = null;
        shadowOf(activity).receiveResult(shown, Activity.RESULT_OK, answer);
        settle();
        return true;
    }

    private boolean login(Activity activity) {
        View register = activity.findViewById(R.id.register_layout);
        View getOtp = activity.findViewById(R.id.generate_otp_layout);
        // Discovery runs as the screen opens; the register card is tapped once the gateway's account
        // is in (the app then keeps the line's number).
        waitFor("the gateway", () -> gateway.requests().stream().anyMatch(r -> r.startsWith("GET /request_account")));
        user("taps \"" + text(register) + "\"");
        register.performClick();
        if (!waitFor("the OTP step", () -> top() != activity || getOtp.isShown())) {
            return false;
        }
        if (top() != activity) {
            return true;
        }
        user("taps \"" + text(getOtp) + "\"");
        getOtp.performClick();
        if (!waitFor("the engine's OTP", () -> sentOtp() != null)) {
            return false;
        }
        while (top() == activity) {
            String how = take("sms", "sms", "otp");
            String otp = sentOtp();
            if (how.startsWith("otp")) {
                String typed = how.length() > 3 ? how.substring(3).trim() : otp;
                user("types the OTP " + typed);
                int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5};
                for (int i = 0; i < boxes.length && i < typed.length(); i++) {
                    EditText box = activity.findViewById(boxes[i]);
                    box.requestFocus();
                    box.setText(String.valueOf(typed.charAt(i)));
                }
            } else {
                String message = "Your home phone OTP is " + otp + ".";
                user("receives the SMS \"" + message + "\" (SMS Retriever broadcast)");
                Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                        .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
                RuntimeEnvironment.getApplication().sendBroadcast(sms);
            }
            // The app either moves on or says the OTP was wrong (and clears the boxes for a new try).
            TextView error = activity.findViewById(R.id.otp_desc);
            EditText first = activity.findViewById(R.id.otp1);
            String wrong = activity.getString(R.string.wrong_otp_desc);
            boolean moved = waitFor("the OTP check", () -> top() != activity
                    || (error.isShown() && wrong.contentEquals(error.getText()) && first.length() == 0));
            if (!moved) {
                return false;
            }
            if (top() == activity && input.isEmpty()) {
                out.println("-- the OTP was not accepted; the login screen stays");
                return false;
            }
        }
        return true;
    }

    private boolean welcome(Activity activity) {
        View skip = activity.findViewById(R.id.skip_option);
        if (skip == null) {
            return waitFor("the next screen", () -> top() != activity);
        }
        String choice = take("skip", "skip", "name");
        if (choice.startsWith("name")) {
            String name = choice.substring(4).trim();
            EditText box = activity.findViewById(R.id.edit_name);
            user("types the name \"" + name + "\"");
            box.performClick();
            box.setText(name);
            settle();
            View submit = activity.findViewById(R.id.submit);
            user("taps submit");
            submit.performClick();
        } else {
            user("taps \"" + text(skip) + "\"");
            skip.performClick();
        }
        return waitFor("the next screen", () -> top() != activity);
    }

    // ---- the system's side ----

    /**
     * An intent with no component goes to the system or another app: the permission prompt is
     * the system's own screen (answered in answerPermissionPrompt); anything else is named and
     * left, as this host holds no other app.
     */
    private void systemScreen(Intent intent) {
        if (ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            prompt = intent;
            promptOwner = top();
            return;
        }
        out.println("   [system] " + intent.getAction() + " (another app's screen; not in this host)");
    }

    /** What the system does for startActivity: the next screen is created and shown. */
    private void startActivity(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Activity previous = top();
        Class<?> type;
        try {
            type = Class.forName(name);
        } catch (ClassNotFoundException e) {
            out.println("== " + simple(name) + " started (" + e.getClass().getSimpleName()
                    + ": the class is not in this build)");
            throw new Stop();
        }
        bindableService();
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent);
        boolean covers = previous != null && !previous.isFinishing() && stopped.add(previous);
        if (covers) {
            controllerOf(previous).pause();
        }
        live.add(controller);
        out.println("== " + simple(name));
        lastSnapshot = "";
        controller.setup();
        if (covers) {
            controllerOf(previous).stop();
        }
        settle();
    }

    /**
     * What the system does for bindService(BIND_AUTO_CREATE) of the call service (MainActivity,
     * Settings and the call screens bind it): the service is created, once, before the first screen
     * is, and every bind gets its binder. Nothing is done while the service is not in the build.
     */
    private void bindableService() {
        if (callService != null) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        try {
            Class<? extends Service> type =
                    Class.forName("com.galsavik.jse.ui.service.JseForegroundService").asSubclass(Service.class);
            callService = Robolectric.buildService(type).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type),
                    callService.onBind(new Intent(app, type)));
        } catch (ClassNotFoundException e) {
            callService = null;
        }
    }

    /** Runs what is due on the main thread, starts what the app started and ends what it finished. */
    private void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null) {
                try {
                    if (next.getComponent() == null) {
                        systemScreen(next);
                    } else {
                        startActivity(next);
                    }
                } catch (Stop stop) {
                    throw stop;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
                if (c.get().isFinishing()) {
                    live.remove(c);
                    end(c);
                }
            }
        }
        report();
    }

    /** The user reads the screen before acting: a moment of app time passes and the app's timers run. */
    private void look() {
        long until = SystemClock.uptimeMillis() + READ_MS;
        while (SystemClock.uptimeMillis() < until) {
            settle();
        }
    }

    /** Waits (app time and wall time) until the condition holds; says so when it does not. */
    private boolean waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        out.println("-- waited " + WAIT_MS / 1000 + " s for " + what);
        return false;
    }

    private void closeAll() {
        for (int i = live.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = live.get(i);
            c.get().finish();
            end(c);
        }
        live.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen ends: it is paused and stopped unless a screen over it did that already, then destroyed. */
    private void end(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c.get())) {
            c.pause().stop();
        }
        c.destroy();
    }

    // ---- what the screens show ----

    private void report() {
        Activity top = top();
        if (top != null) {
            List<String> texts = new ArrayList<>();
            collect(top.getWindow().getDecorView(), texts);
            String snapshot = String.join("\n", texts);
            if (!snapshot.equals(lastSnapshot)) {
                lastSnapshot = snapshot;
                for (String t : texts) {
                    out.println("   " + t);
                }
            }
        }
        Dialog dialog = openDialog();
        if (dialog != null && dialog.getWindow() != null) {
            List<String> texts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts);
            String key = String.join(" | ", texts);
            if (shownDialogs.add(System.identityHashCode(dialog) + key)) {
                out.println("   [dialog] " + key);
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.getLatestToast() != null && !toast.equals(lastToast)) {
            lastToast = toast;
            out.println("   [toast] " + toast);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                texts.add((view instanceof EditText ? "[" + t + "]" : "\"" + t + "\""));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    // ---- helpers ----

    private Activity top() {
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : live) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new IllegalStateException("not followed: " + activity);
    }

    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The OTP the engine stand-in sent for the app's registration, once there is one. */
    private String sentOtp() {
        for (int handle = 1; handle < 100; handle++) {
            if (engine.isRegistered(handle) && engine.otpFor(handle) != null) {
                return engine.otpFor(handle);
            }
        }
        return null;
    }

    /** The next input when it is one of the choices this step offers (by its first word), else the fallback. */
    private String take(String fallback, String... choices) {
        String next = input.peek();
        if (next != null) {
            for (String choice : choices) {
                if (next.split(" ")[0].equals(choice)) {
                    return input.poll();
                }
            }
        }
        return fallback;
    }

    private void user(String what) {
        out.println("-> user " + what);
    }

    private static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts.isEmpty() ? view.getClass().getSimpleName()
                : String.join(" ", texts).replace("\"", "");
    }

    private static String shortNames(String[] permissions) {
        List<String> names = new ArrayList<>();
        for (String p : permissions) {
            names.add(p.substring(p.lastIndexOf('.') + 1));
        }
        return String.join(", ", names);
    }

    private static String simple(String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    /** The app went to a screen this build does not hold: the path ends there. */
    static final class Stop extends RuntimeException {
        Stop() {
            super(null, null, false, false);
        }
    }
}
