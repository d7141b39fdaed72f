package com.galsavik.jse.ui.view.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsavik.jse.data.database.AppDatabase;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.ads3.MultiRoleHolder;
import app.call.CallController;
import app.call2.CallAction;
import app.call2.CallEventHandler;
import app.callback.ViewCallback;
import app.state.DeregisteredState;
import app.state.RegisteredState;
import host.AppTestRunner;

/**
 * The engine control through CallController, as the screens and the service call it,
 * against the IMS engine and home gateway stand-ins.
 */
@RunWith(AppTestRunner.class)
public class EngineControlTest {
    private final CallRun run = new CallRun();
    private final ViewCallback view = () -> run.app;
    private CallController controller;
    private CallEventHandler handler;

    @Before
    public void setUp() throws Exception {
        run.start();
        handler = CallEventHandler.getInstance(run.app);
        controller = new CallController(view);
    }

    @After
    public void tearDown() {
        controller.detach();
        run.destroyAll();
        run.stop();
    }

    private SharedPreferences prefs() {
        return run.app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
    }

    private void register() {
        if (!(handler.callState instanceof RegisteredState)) {
            controller.register();
            assertTrue("registered", run.waitFor(() -> handler.callState instanceof RegisteredState));
        }
    }

    @Test
    public void registrationKeepsTheEnginesHandleAndDeregistrationDropsIt() {
        register();

        int handle = run.appHandle();
        assertTrue(run.engine.isRegistered(handle));
        assertTrue(run.gateway.requests().stream().anyMatch(r -> r.startsWith("GET /request_account")));
        assertTrue(MultiRoleHolder.getInstance().isAppRegStatus());

        controller.deregister();
        assertTrue(run.waitFor(() -> handler.callState instanceof DeregisteredState));
        assertFalse(run.engine.isRegistered(handle));
        assertEquals(-1, run.appHandle());
        assertFalse(MultiRoleHolder.getInstance().isAppRegStatus());
    }

    // The OTP the engine sent whitelists the phone; a wrong one leaves it un-whitelisted.
    @Test
    public void aWrongOtpLeavesThePhoneUnwhitelistedAndTheRightOneRegistersIt() {
        run.engine.setLineWhitelisted(false);
        controller.register();
        assertTrue(run.waitFor(() -> run.engine.isRegistered(run.appHandle())));
        int handle = run.appHandle();
        assertFalse(handler.callState instanceof RegisteredState);

        controller.addToWhitelist();
        assertTrue(run.waitFor(() -> run.engine.otpFor(handle) != null));
        String otp = run.engine.otpFor(handle);
        validate(otp.equals("00000") ? "11111" : "00000");
        assertFalse(run.engine.isWhitelisted(handle));
        assertFalse(handler.callState instanceof RegisteredState);

        validate(otp);
        assertTrue(run.engine.isWhitelisted(handle));
        assertTrue(run.waitFor(() -> handler.callState instanceof RegisteredState));
    }

    /** What the login screen sends for the OTP typed in. */
    private void validate(String otp) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appRegHandle", handler.settings.getAppRegHandle());
        params.put("otp", otp);
        handler.callState.send(CallAction.VALIDATE_OTP, params);
        run.settle();
    }

    @Test
    public void suspendAndResumeReachTheEngine() {
        register();

        controller.systemSuspend();
        assertTrue(run.waitFor(run.engine::isSuspended));
        handler.sendSystemResume();
        assertTrue(run.waitFor(() -> !run.engine.isSuspended()));
        assertTrue(handler.callState instanceof RegisteredState);
    }

    // SIP registration asked again, as the push and the service do, and a notification for a
    // session the app does not hold is dropped.
    @Test
    public void sipRegistrationKeepsTheAppRegisteredAndAnUnknownSessionIsIgnored() {
        register();
        int requests = run.engine.requestIds().size();

        handler.registerSip();
        run.settle();
        assertEquals(Short.valueOf((short) 2), run.engine.requestIds().get(requests));
        assertTrue(handler.callState instanceof RegisteredState);
        assertTrue(MultiRoleHolder.getInstance().isAppRegStatus());

        run.engine.deliverRemoteHangUp(run.appHandle(), 4242);
        run.settle();
        assertTrue(handler.callState instanceof RegisteredState);
        assertTrue(run.callLog().isEmpty());
    }
}
