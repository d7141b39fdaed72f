package host;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host: a device starts each run of the app as a fresh process, while Robolectric keeps the
 * app's static fields from one test to the next in its sandbox. Called first in a test's set-up, this
 * drops the process-wide singletons an earlier test made (the "jsedata" preferences holder, the IMS
 * event hub and its dispatchers, the registry of calls, the cached REST clients, the network
 * observable with the services an earlier test left on it, WorkManager) and
 * makes the ones App.onCreate makes for this test's App; it then starts WorkManager, as the
 * manifest's start-up provider does on a device (Robolectric does not start providers). drop() at
 * a test's end leaves none behind for the next test.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        Application application = RuntimeEnvironment.getApplication();
        drop();
        // What App.onCreate does with them.
        app.network.ConnectionListener.instance = new app.network.ConnectionListener();
        ((com.galsavik.jse.App) application).observable = app.network.ConnectionListener.instance;
        app.ads3.MultiRoleHolder.getInstance().resetRegistrationState();
        app.call2.CallEventHandler.getInstance(application);
        WorkManager.initialize(application, new Configuration.Builder().build());
    }

    /**
     * Drops the singletons without making new ones: called at a test's end, so the next test's App
     * makes its own, as in a new process.
     */
    public static void drop() {
        ReflectionHelpers.setStaticField(app.ads3.MultiRoleHolder.class, "shared", null);
        app.call2.CallEventHandler.instance = null;
        app.juice.callback.AppRegEventDispatcher.instance = null;
        app.juice.callback.CallEventDispatcher.instance = null;
        app.juice.callback.MediaResultHandler.instance = null;
        ReflectionHelpers.setStaticField(androidx.appcompat.widget.w_2.class, "instance", null);
        app.network.RetrofitProvider.retrofit = null;
        app.network.RetrofitProvider.scalarRetrofit = null;
        app.network.ConnectionListener.instance = null;
        com.galsavik.jse.ui.service.JseForegroundService.pendingNetworkEvent = null;
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
    }
}
