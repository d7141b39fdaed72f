package host;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.startup.AppInitializer;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * Host part of the test runner: what a new process gives the app. On a device each start of the
 * app is a new process, so its process-wide singletons begin empty; Robolectric keeps one class
 * loader for many tests, so before each test's Application is created (AppTestRunner.beforeTest)
 * the singletons a process start creates afresh are emptied again: the app's preferences holder,
 * IMS event handler and dispatchers, the IMS interface's listeners, connection observable, the gateway clients RetrofitProvider
 * keeps (built for the base URL of their time), the androidx start-up registry, the
 * process lifecycle (state, counters, observers) and AppCompat's night mode and live screens. Robolectric does not install the manifest's content providers, so the
 * one start-up initializer of androidx.startup's InitializationProvider that every screen relies on,
 * the process lifecycle's, is run for the new Application (started) as the provider runs it on a device.
 */
public final class AppProcess {
    private AppProcess() {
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
