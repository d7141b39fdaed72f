package com.galsavik.jse.ui.service;

import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import gateway.HomeGateway;
import host.AppTestRunner;
import host.FreshProcess;
import standin.ImsEngineStandIn;

/**
 * D10, call-ended bookkeeping: a call that rings out unanswered ends in the service's
 * dispatchCallData, which logs it and tells the Recents tab. Waits in pending: the incoming call
 * stops in the calls area (AudioCodec -> MediaDetailsLoader.load finds no "media_details.json"
 * asset and reads a null list), so the call never reaches the service.
 */
@RunWith(AppTestRunner.class)
public class CallEndedTest {
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private android.app.Application app;
    private HomeGateway gateway;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        engine.reset();
        engine.setLineWhitelisted(true);
        gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).edit()
                .putBoolean("ONBOARDING", true).putString("SelectionMode", "Enable").commit();
        Robolectric.buildService(JseForegroundService.class).create();
    }

    @After
    public void tearDown() {
        gateway.close();
        FreshProcess.drop();
    }

    @Test
    public void aCallMissedWhileRingingIsLoggedAndTheRecentsRefreshed() {
        CallServiceTest.settle(() -> CallServiceTest.registeredHandle() != -1);
        List<String> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("CallLogFragment.Refresh");
        filter.addAction("CallLogFragment.Terminate");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);

        long session = engine.deliverIncomingCall(CallServiceTest.registeredHandle(), "02298765432", false);
        CallServiceTest.settle(() -> androidx.appcompat.widget.w_2.l().k() > 0);
        engine.deliverRemoteHangUp(CallServiceTest.registeredHandle(), session);
        CallServiceTest.settle(() -> broadcasts.contains("CallLogFragment.Refresh"));

        assertTrue(broadcasts.contains("CallLogFragment.Terminate"));
        assertTrue(broadcasts.contains("CallLogFragment.Refresh"));
    }
}
