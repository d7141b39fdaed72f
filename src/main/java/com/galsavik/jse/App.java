/*
 * Application subclass that performs process-wide setup. It loads the native ims library, chooses
 * a DNS-SD source, stores itself as a static instance, copies a raw config resource into private
 * files, publishes config and log paths, registers a volume-change receiver and initialises the
 * ads SDK. Connectivity observers share one ConnectionListener through addObserver and
 * removeObserver, which register a single CONNECTIVITY_CHANGE receiver while any observers exist.
 * Process ON_START and ON_STOP events update the static foreground flag and notify the same
 * listener. These methods dereference observable, which onCreate assigns.
 */
package com.galsavik.jse;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.play.core.review.ReviewManager;
import com.galsavik.jioads.adinterfaces.JioAds;

import app.BroadcastDispatchReceiver;
import app.ads3.MultiRoleHolder;
import app.analytics.AdManager;
import app.analytics.AppLogger;
import app.call2.CallEventHandler;
import app.discovery.DefaultDnssdSource;
import app.discovery.DnssdSource;
import app.factory.ServiceSupplier;
import app.locale.ImsEventReceiver;
import app.network.ConnectionListener;
import app.util2.AppUtils;
import app.util2.ReviewHelper;

import garvetec.ApiCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Observer;

public class App extends Application implements LifecycleObserver {

    /**
     * Assigned during onCreate, so getAppContext returns null before that point.
     */
    public static App instance;
    /**
     * Stays false until the first ON_START event.
     */
    public static Boolean foreground = false;
    /**
     * Non-null only while the connectivity receiver is registered.
     */
    public BroadcastDispatchReceiver receiver;
    public ConnectionListener observable;
    public DnssdSource dnsSdService;
    static {
        // A failed load is logged and swallowed, so startup continues without the library.
        try {
            System.loadLibrary("ims");
        } catch (UnsatisfiedLinkError e) {
            AppLogger.getInstance();
            Log.e("App", "Failed to load ims", e);
        }

    }

    /** The application context, for code that has none at hand. */
    public static Context getAppContext() {
        return instance;
    }

    public final void addObserver(Observer observer) {
        AppLogger.getInstance();
        Objects.toString(observer);
        observable.addObserver(observer);
        // Only the first observer registers the receiver. Later observers just join observable, so
        // each broadcast arrives once and is fanned out to all of them.
        if (receiver == null) {
            AppLogger.getInstance();
            Objects.toString(observer);
            receiver = new BroadcastDispatchReceiver(observable);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // From API 26 registration goes through ApiCompat. Older versions call
            // registerReceiver directly.
            if (Build.VERSION.SDK_INT >= 26) {
                ApiCompat.registerDispatchReceiver(this, receiver, intentFilter);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    public final void removeObserver(Observer observer) {
        AppLogger.getInstance();
        Objects.toString(observer);
        observable.deleteObserver(observer);
        // When the last observer leaves, the receiver is unregistered and cleared, so a later
        // addObserver registers a fresh one.
        if (observable.countObservers() < 1) {
            unregisterReceiver(receiver);
            AppLogger.getInstance();
            Objects.toString(observer);
            receiver = null;
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppLogger.getInstance();

        if (dnsSdService == null) {
            try {
                AppLogger.getInstance();
                // Below API 31 the source is built with mode 0, which the log calls bindable. From
                // API 31 it uses mode 1, which the log calls embedded.
                if (Build.VERSION.SDK_INT < 31) {
                    Log.i("App -> ", "Using bindable version of dns sd");
                    dnsSdService = new DefaultDnssdSource(App.this, 0);
                } else {
                    Log.i("App -> ", "Using embedded version of dns sd");
                    dnsSdService = new DefaultDnssdSource(App.this, 1);
                }
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);

                // If construction threw, the source is kept when already set. Otherwise
                // ServiceSupplier supplies it.
                dnsSdService = Objects.requireNonNullElseGet(dnsSdService, new ServiceSupplier(this, 0));
            }
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        nm.cancelAll();

        // Registers this object so the annotated lifecycle methods run on process-wide ON_START
        // and ON_STOP.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        instance = this;
        MultiRoleHolder.getInstance().resetRegistrationState();
        // Reuses an existing static listener, so observable is shared with anything else holding
        // ConnectionListener.instance.
        if (ConnectionListener.instance == null) {
            ConnectionListener.instance = new ConnectionListener();
        }
        observable = ConnectionListener.instance;

        CallEventHandler.getInstance(this);
        // Reading the field makes sure the review helper is initialised.
        ReviewManager reviewManager = ReviewHelper.reviewManager;

        AppUtils.startDebugLogging();
        // Reads the raw resource in 1024-byte chunks until read returns -1. If an IOException
        // occurs, the bytes read so far are still what gets written.
        InputStream fis = getApplicationContext().getResources().openRawResource(R.raw.juicejseconfig);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            for (int readNum; (readNum = fis.read(buf)) != -1; ) {
                bos.write(buf, 0, readNum);
            }
            bos.close();
            fis.close();
        } catch (IOException e) {
            AppLogger.getInstance();
            e.getMessage();
        }
        // The bytes are decoded and later re-encoded with the platform default charset.
        String buffer = bos.toString();
        try {
            // MODE_PRIVATE replaces any earlier copy on each launch.
            FileOutputStream outputStream = openFileOutput("juicejseconfig.cfg", Context.MODE_PRIVATE);
            outputStream.write((buffer.getBytes()));
            outputStream.close();
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        }

        String filePath = getFilesDir().getPath() + "/juicejseconfig.cfg";
        File file = new File(filePath);

        if (file != null && file.exists()) {
            AppLogger.getInstance();
            // The config directory path, with a trailing slash, is published only when the copied
            // file exists.
            androidx.work.c_2.m = getFilesDir().getPath() + "/";
            AppLogger.getInstance();
        } else {
            AppLogger.getInstance();
        }

        // From API 30 the log directory sits under the app-specific external files dir. Earlier
        // versions use the shared external storage root. Both append JuiceLogs/, and the field is
        // left unchanged when the base is null.
        if (Build.VERSION.SDK_INT >= 30) {
            if (App.instance.getExternalFilesDir(null) != null) {
                androidx.work.c_2.o = App.instance.getExternalFilesDir(null).getAbsolutePath() + "/" + "JuiceLogs/";
            }
            AppLogger.getInstance();
        } else {
            if (Environment.getExternalStorageDirectory() != null) {
                androidx.work.c_2.o = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "JuiceLogs/";
            }
            AppLogger.getInstance();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Priority 1000 asks for this volume-change broadcast ahead of lower-priority receivers.
        // The receiver is not unregistered in this class.
        intentFilter.setPriority(1000);
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.registerImsEventReceiver(this, new ImsEventReceiver(), intentFilter);
        } else {
            registerReceiver(new ImsEventReceiver(), intentFilter);
        }

        AdManager.getInstance();
        AppLogger.getInstance();
        // Logging is switched off before init, and Google Play services use is disabled right
        // after it.
        JioAds.Companion.getInstance().setLogLevel(JioAds.LogLevel.NONE);
        JioAds.Companion.getInstance().init(this);
        JioAds.Companion.getInstance().disableGooglePlayService(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnteredBackground() {
        // ProcessLifecycleOwner sends ON_STOP after the app's last activity stops. The flag is
        // cleared before the listener hears of it.
        foreground = false;
        AppLogger.getInstance();
        ProcessLifecycleOwner.get().getLifecycle().getCurrentState().name();
        observable.onBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnteredForeground() {
        // The flag is set before the listener is told the app is in the foreground.
        foreground = true;
        AppLogger.getInstance();
        ProcessLifecycleOwner.get().getLifecycle().getCurrentState().name();
        observable.onForeground();
    }

    @Override
    public final void onTerminate() {
        AppLogger.getInstance();
        super.onTerminate();
    }
}
