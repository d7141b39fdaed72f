/*
 * Runs discovery and registration with the Juice engine and reports progress to observers as
 * Status objects. start picks the device's IP address and ipMode, preferring the mode-2 lookup and
 * falling back to mode 1, then begins DNS-SD discovery for "_iduap._tcp". discoverService runs
 * that on the io scheduler and delivers results on the main thread. onServiceFound stores the
 * first matching host in c_2.l and c_2.n and stops discovery, and fetchConfig then sends an
 * account request handled by RegistrationCallback. registerApp builds the config, capabilities and
 * push parameters from the fields start filled and registers with JuiceInterface, reusing the
 * dispatcher singletons.
 */
package app.juice.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.galsavik.jse.App;
import com.galsavik.jse.data.model.Status;
import com.vallelia.android.juiceinterface.AppCapabilities;
import com.vallelia.android.juiceinterface.AppConfigParams;
import com.vallelia.android.juiceinterface.AppPushParams;
import com.vallelia.android.juiceinterface.AppRegParams;
import com.vallelia.android.juiceinterface.JuiceInterface;
import com.vallelia.android.juiceinterface.SysStartParams;

import androidx.work.c_2;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.discovery.AddressResult;
import app.discovery.DnssdSource;
import app.discovery.NativeAdListener;
import app.discovery.ResultMapper;
import app.network.ApiService;
import app.network.RetrofitProvider;

import callbacks.IndexedCallback;

import io.reactivex.schedulers.Schedulers;


import storage.NetworkUtils;

import io.reactivex.Scheduler;
import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;


import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

/** 系统事件结果处理器 */
public final class SysResultHandler extends Observable {
    public static final int STATE_IDLE = 0;
    /**
     * Set to 2 when start took the address from getIpAddress(false) and to 1 when it fell back to
     * getIpAddress(true); updateHostAddress, onServiceFound and registerApp's DNS lookup pair 2
     * with IPv6 and 1 with IPv4.
     */
    public int ipMode;
    public int state;
    /**
     * Address found by start; saved to preferences as "IpAddress" and sent in AppRegParams by
     * registerApp.
     */
    public String ipAddress;
    public String deviceId;
    public SysStartParams startParams;
    public String macId;
    public String userAgent;
    public DnssdSource discovery;
    public Disposable subscription;
    /**
     * Set by onServiceFound when a service is taken; while either flag is true, registerApp uses
     * the discovered host instead of searching wlan0's DNS servers.
     */
    public boolean isIduapFound = false;
    public boolean isMeshApFound = false;
    public final SystemEventForwarder sysEventListener = new SystemEventForwarder(this);
    /**
     * Incremented at the top of each start call; notifyRegistrationState reads it.
     */
    public int attemptCount = 0;
    public final Handler handler;

    public SysResultHandler() {
        HandlerThread handlerThread = new HandlerThread("SysResultHandlerThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Chooses the state by attempt count: 0 or 1 gives 49 and anything higher gives 16, so a call
     * after the first start reports 49 and after any later start reports 16.
     */
    public static void notifyRegistrationState(SysResultHandler service) {
        service.setChanged();
        if (service.attemptCount <= 1)
            service.notifyObservers(new Status.Builder().setState(49).build());
        else
            service.notifyObservers(new Status.Builder().setState(16).build());
    }

    public static void registerApp(SysResultHandler manager) {

        AppLogger.getInstance().getClass();
        // commit writes synchronously, so the saved address is stored before registration goes on.
        SharedPreferences.Editor editor = ((SharedPreferences) MultiRoleHolder.getInstance().value).edit();
        editor.putString("IpAddress", manager.ipAddress);
        editor.commit();
        AppLogger.getInstance().getClass();
        // Host set by updateHostAddress from the discovered service; also the fallback when no DNS
        // server matches.
        String hostName = c_2.n;
        AppLogger.getInstance().getClass();

        String address;
        if (!manager.isIduapFound && !manager.isMeshApFound) {

            int parseInt = manager.ipMode;
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            address = null;
            // Looks only at networks whose interface is named wlan0, ignoring case, and takes the
            // first DNS server of the wanted family; the labelled break leaves both loops at once.
            search:
            for (Network net : connectivityManager.getAllNetworks()) {

                LinkProperties linkProperties = connectivityManager.getLinkProperties(net);
                if (linkProperties != null && linkProperties.getInterfaceName() != null
                        && linkProperties.getInterfaceName().equalsIgnoreCase("wlan0")) {
                    for (InetAddress host : linkProperties.getDnsServers()) {
                        String ipAddress = host.getHostAddress();
                        // An address with no ':' counts as IPv4. With ipMode 1 the first such
                        // server is taken; with any other mode the first one with a colon is
                        // taken.
                        boolean isIPv4 = ipAddress.indexOf(':') < 0;
                        if (parseInt == 1) {
                            if (isIPv4) {
                                address = ipAddress;
                                break search;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = ipAddress.indexOf('%'); // drop ip6 zone suffix
                                address = (delim < 0) ? ipAddress :
                                        ipAddress.substring(0, delim);
                                break search;
                            }
                        }
                    }
                }
            }
            AppLogger.getInstance().getClass();
            if (address != null) {
                AppLogger.getInstance().getClass();
            } else {
                AppLogger.getInstance().getClass();
                // No matching DNS server on wlan0 leaves address null, so the discovered host is
                // sent instead.
                address = hostName;
            }
        } else {
            address = hostName;
        }
        AppLogger.getInstance().getClass();
        // A missing build id property is sent as an empty string.
        String buildId = NetworkUtils.getSystemProperty("ro.build.id");
        AppConfigParams configParam = new AppConfigParams(manager.macId, Build.MODEL,
                manager.deviceId, address, buildId != null ? buildId : "", Build.MODEL,
                Build.MANUFACTURER, manager.userAgent);

        int[] iArr=new int[1];
        iArr[0]=1;
        AppCapabilities capabilities = new AppCapabilities(iArr);

        AppLogger.getInstance().getClass();
        Arrays.toString(capabilities.getCapabilities());

        AppPushParams pushParam = null;
        String token = ((SharedPreferences) MultiRoleHolder.getInstance().value).getString("FirebaseToken", "");
        // Push parameters are sent only when a non-empty FirebaseToken is stored; otherwise
        // registration passes null for them.
        if (!"".equals(token)) {
            AppLogger.getInstance().getClass();
            pushParam = new AppPushParams(token, "fcm", "org.example.app");
        }
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        NetworkUtils.getSystemProperty("ro.build.id");
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppRegParams regParams = new AppRegParams(c_2.m, "juicejseconfig.cfg",
                manager.ipAddress, manager.ipMode, "", configParam,
                capabilities, pushParam);
        JuiceInterface juiceInterface = JuiceInterface.getInstance();
        // Each dispatcher and the media handler are created on the first registration and reused
        // by later ones.
        if (AppRegEventDispatcher.instance == null) {
            AppRegEventDispatcher.instance = new AppRegEventDispatcher();
        }
        AppRegEventDispatcher appRegDispatcher = AppRegEventDispatcher.instance;
        if (CallEventDispatcher.instance == null) {
            CallEventDispatcher.instance = new CallEventDispatcher();
        }
        CallEventDispatcher callDispatcher = CallEventDispatcher.instance;
        if (MediaResultHandler.instance == null) {
            MediaResultHandler.instance = new MediaResultHandler();
        }
        // JuiceSystemStart, which would set the system listener, is never called: hand the
        // forwarder on here so suspend and resume results reach this handler.
        JuiceInterface.sysEvtListnr = manager.sysEventListener;
        // Registers under "jse" with the two dispatchers and the media handler as listeners and
        // null as the last argument.
        juiceInterface.JuiceRegisterApp("jse", appRegDispatcher, regParams, callDispatcher,
                MediaResultHandler.instance, null);
        AppLogger.getInstance().getClass();
    }

    /**
     * Passes the handle straight to JuiceDeRegisterApp; no observer is notified.
     */
    public static void deregisterApp(int i) {
        AppLogger.getInstance().getClass();
        JuiceInterface.getInstance().JuiceDeRegisterApp(i);

    }

    /**
     * This and the following on...Changed methods only set the Observable changed flag; observers
     * hear nothing until a later notifyObservers call.
     */
    public static void onConnectingChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onConnectedChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onDisconnectedChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onErrorChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onRetryChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onSessionChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public static void onIdleChanged(SysResultHandler SysResultHandler) {
        SysResultHandler.setChanged();
    }

    public final void discoverService(String serviceType) {
        DnssdSource mDnsService = this.discovery;
        // Results from the native listener for the given type in the "local." domain pass through
        // two ResultMapper stages, 0 then 2, before reaching onServiceFound; the work is
        // subscribed on the io scheduler.
        Flowable pipeline = DnssdSource.create(new NativeAdListener(mDnsService, serviceType, "local."))
                .flatMap(new ResultMapper(mDnsService, 0), false, Flowable.bufferSize(), Flowable.bufferSize())
                .flatMap(new ResultMapper(mDnsService, 2), false, Flowable.bufferSize(), Flowable.bufferSize())
                .subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // A null main-thread scheduler fails here with NullPointerException before anything
        // subscribes.
        if (mainThread == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The Disposable is kept so onServiceFound can stop discovery; errors go to an
        // IndexedCallback holding this handler, the service type and 3.
        this.subscription = pipeline.observeOn(mainThread)
                .subscribe(young -> onServiceFound((AddressResult) young), new IndexedCallback(this, serviceType, 3));

    }

    /** 更新主机地址 */
    public final void updateHostAddress(AddressResult result) {
        if (this.ipMode == 2) {
            AppLogger.getInstance().getClass();
            // An IPv6 literal is wrapped in brackets so its colons are not read as the port
            // separator; both forms use port 7443, and c_2.n gets the bare address.
            c_2.l = "https://[" + result.getInet6Address().getHostAddress() + "]:7443/";
            c_2.n = result.getInet6Address().getHostAddress();
        } else {
            AppLogger.getInstance().getClass();
            c_2.l = "https://" + result.getInet4Address().getHostAddress() + ":7443/";
            c_2.n = result.getInet4Address().getHostAddress();

        }
    }

    /** 服务找到 */
    public final void onServiceFound(final AddressResult result) {
        // Only the first service matching either name ends discovery. The flag is set and the host
        // updated before the config fetch starts. Results matching neither name are ignored, and
        // discovery keeps running. The A and AAAA answers come one at a time: a result that does
        // not hold an address of the family in use yet is passed over until the next one does.
        if (this.ipMode == 2 ? result.getInet6Address() == null : result.getInet4Address() == null) {
            return;
        }
        // Names are checked with contains, iduap first, so a name matching both is handled as
        // iduap.
        if (result.serviceName.contains("_iduap._tcp")) {
            AppLogger.getInstance().getClass();
            AppLogger.getInstance().getClass();
            this.isIduapFound = true;
            updateHostAddress(result);
            this.subscription.getClass();
            // Disposing before fetchConfig stops further results from this discovery, so a second
            // match cannot start another request.
            this.subscription.dispose();
            fetchConfig();
        } else if (result.serviceName.contains("_wifiMeshAP._tcp")) {
            AppLogger.getInstance().getClass();
            AppLogger.getInstance().getClass();
            this.isMeshApFound = true;
            updateHostAddress(result);
            this.subscription.getClass();
            this.subscription.dispose();
            fetchConfig();
        }
    }

    public final void fetchConfig() {
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        AppLogger.getInstance().getClass();
        // enqueue returns at once; RegistrationCallback, holding this handler, handles the
        // response later.
        RetrofitProvider.getRetrofit().create(ApiService.class).getAccountInfo().enqueue(new RegistrationCallback(this));
    }

    public final void start(Context context, boolean z) {

        // Counted before anything can fail, so a start that ends with state 15 still counts as an
        // attempt.
        this.attemptCount++;
        AppLogger.getInstance().getClass();
        try {
            this.userAgent = "RCSAndrd/" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger logger = AppLogger.getInstance();
            e.toString();
            logger.getClass();
        }
        AppLogger.getInstance().getClass();
        // Tries getIpAddress(false) as mode 2 first; only an empty result falls back to
        // getIpAddress(true) as mode 1.
        this.ipAddress = NetworkUtils.getIpAddress(false);
        this.ipMode = 2;
        if (this.ipAddress.isEmpty()) {
            this.ipAddress = NetworkUtils.getIpAddress(true);
            this.ipMode = 1;
        }

        // With no address in either mode, observers get state 15 and discovery is not started.
        if (this.ipAddress.isEmpty()) {
            setChanged();
            notifyObservers(new Status.Builder().setState(15).build());
        } else {
            AppLogger.getInstance().getClass();
            this.macId = NetworkUtils.getMacAddress();
            kotlin.collections.a_2.r((SharedPreferences) MultiRoleHolder.getInstance().value, "MacId", this.macId);
            // The unique device id registerApp sends is the device id the app reports elsewhere.
            this.deviceId = NetworkUtils.getDeviceId(false);
            App app = (App) App.instance.getApplicationContext();
            // discovery must be set before discoverService, which reads it.
            this.discovery = app.dnsSdService;
            AppLogger.getInstance().getClass();
            // Only "_iduap._tcp" is searched here; onServiceFound also accepts a result whose name
            // contains "_wifiMeshAP._tcp".
            discoverService("_iduap._tcp");
        }
    }
}
