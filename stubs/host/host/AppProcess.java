package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Host part of the test runner: what a new process gives the app. On a device each start of the
 * app is a new process, so its process-wide singletons begin empty; Robolectric keeps one class
 * loader for many tests, so before each test's Application is created (AppTestRunner.beforeTest)
 * the singletons a process start creates afresh are emptied again: the app's preferences holder,
 * IMS event handler and dispatchers, the IMS interface's listeners, connection observable, the gateway clients RetrofitProvider
 * keeps (built for the base URL of their time), the database, the registry of calls and its session ids, the
 * service's pending network event, the click debounce, the androidx start-up registry, WorkManager, the
 * process lifecycle (state, counters, observers), AppCompat's night mode and live screens, and the IMS engine
 * and Play update stand-ins (the engine is a native library of the process). Robolectric does not install the
 * manifest's content providers, so what androidx.startup's InitializationProvider starts on a device (the
 * process lifecycle and WorkManager) is started for the new Application (started).
 * The device a test runs on after onboarding (permissions granted, home Wi-Fi) is homeDevice().
 */
public final class AppProcess {
    /** Every permission the permission screen asks for (what onboarding leaves granted). */
    public static final String[] PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.FOREGROUND_SERVICE_CAMERA, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private AppProcess() {
    }

    /** The device as onboarding leaves it: the permissions granted, on the home Wi-Fi, which reaches the internet. */
    public static void homeDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        homeWifi("HomeFibre");
    }

    /** The phone is connected to the home Wi-Fi of this name, which reaches the internet. */
    public static void homeWifi(String name) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"" + name + "\"");
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** Runs in the sandbox before the Application of a test is created. */
    public static void start() throws Exception {
        clear("app.ads3.MultiRoleHolder", "shared");
        clear("app.call2.CallEventHandler", "instance");
        clear("app.juice.callback.AppRegEventDispatcher", "instance");
        clear("app.juice.callback.CallEventDispatcher", "instance");
        clear("app.juice.callback.MediaResultHandler", "instance");
        clear("app.network.ConnectionListener", "instance");
        for (String listener : new String[] {"appRegListnr", "callSessionListnr", "sysEvtListnr", "mediaListnr", "rcsEvtListnr"}) {
            clear("com.vallelia.android.juiceinterface.JuiceInterface", listener);
        }
        for (String cached : new String[] {"retrofit", "scalarRetrofit", "plainRetrofit", "fallbackRetrofit", "baseUrl"}) {
            clear("app.network.RetrofitProvider", cached);
        }
        clear("androidx.startup.AppInitializer", "sInstance");
        Class<?> owner = Class.forName("androidx.lifecycle.ProcessLifecycleOwner");
        Object lifecycle = owner.getMethod("get").invoke(null);
        set(lifecycle, "startedCounter", 0);
        set(lifecycle, "resumedCounter", 0);
        set(lifecycle, "pauseSent", true);
        set(lifecycle, "stopSent", true);
        // A new process's lifecycle has not begun and has no observers yet.
        Object registry = owner.getMethod("getLifecycle").invoke(lifecycle);
        set(registry, "state", Lifecycle.State.INITIALIZED);
        set(registry, "observerMap", new FastSafeIterableMap<>());
        // AppCompat's night mode and its list of live screens are per process too.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Runs in the sandbox once the Application of a test is created. */
    @SuppressWarnings("unchecked")
    public static void started() throws Exception {
        AppInitializer startup = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        // As the provider finds it in the manifest's meta-data (the initializer requires that).
        Field discovered = AppInitializer.class.getDeclaredField("mDiscovered");
        discovered.setAccessible(true);
        ((Set<Object>) discovered.get(startup)).add(ProcessLifecycleInitializer.class);
        startup.initializeComponent(ProcessLifecycleInitializer.class);
        // These classes need the main looper to load, so they are emptied once the Application is.
        clear("com.galsavik.jse.data.database.AppDatabase", "instance");
        clear("androidx.appcompat.widget.w_2", "instance");
        clear("com.galsavik.jse.ui.service.JseForegroundService", "pendingNetworkEvent");
        com.galsavik.jse.App.foreground = false;
        com.galsavik.jse.ui.service.JseForegroundService.isAppForeground = false;
        com.galsavik.jse.ui.service.JseForegroundService.isAudioStreaming = false;
        com.galsavik.jse.ui.service.JseForegroundService.isRemoteControlled = false;
        session.SessionIds.lastHandle = -1L;
        app.ui.DebouncedClickListener.clickEnabled = true;
        androidx.work.c_2.l = System.getProperty("jse.gateway.url", "https://jiofiber.local.html:7443/");
        clear("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        standin.ImsEngineStandIn.get().reset();
        standin.ShadowAppUpdateManagerFactory.reset();
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    private static void clear(String type, String name) throws Exception {
        Class<?> c = Class.forName(type);
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
