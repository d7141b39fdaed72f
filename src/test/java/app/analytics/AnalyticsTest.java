package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.DialerActivity;
import com.galsavik.jse.ui.view.calling.CallRun;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import app.ads3.MultiRoleHolder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;

import gateway.HomeGateway;

/**
 * The app registers its line, the engine's analytics notification (state 42) names the gateway's
 * analytics server, and a call placed from the dialer reaches that server as a call event with the
 * account's basic auth.
 */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {
    private final CallRun run = new CallRun();

    @Before
    public void setUp() throws Exception {
        run.start();
        // the analytics server this network has, which the engine hands the app once the line is registered
        run.engine.setAnalyticsServer(run.gateway.analyticsUrl(), run.gateway.analyticsUser, run.gateway.analyticsPassword);
    }

    @After
    public void tearDown() {
        run.destroyAll();
        run.stop();
    }

    /** Main (line registered) -> dialer with the number typed. */
    private DialerActivity dialer(String digits) {
        run.tap(run.openMain(), R.id.right_button);
        DialerActivity dialer = run.follow(DialerActivity.class);
        dialer.mDialpadFragment.mDigits.setText(digits);
        return dialer;
    }

    @Test
    public void aCallFromTheDialerReachesTheAnalyticsServerWithBasicAuth() {
        run.tap(dialer("02298765432").binding.callButton);

        assertTrue("received " + run.gateway.requests(), run.waitFor(() -> event("call_source") != null));
        HomeGateway.Received event = event("call_source");
        assertEquals("Basic " + Base64.getEncoder().encodeToString((run.gateway.analyticsUser + ":"
                + run.gateway.analyticsPassword).getBytes(StandardCharsets.UTF_8)), event.authorization);
        assertTrue(event.text(), event.text().contains("dialer"));
    }

    @Test
    public void aCallOnAnUnregisteredLineIsRefusedAndItsInitErrorIsReported() {
        DialerActivity dialer = dialer("02298765432");
        MultiRoleHolder.getInstance().setAppRegStatus(false);

        run.tap(dialer.binding.callButton);

        assertTrue(run.waitFor(() -> event("Jio Fiber is not connected") != null));
        assertNull(event("call_source"));
        for (Intent started = shadowOf(run.app).getNextStartedActivity(); started != null;
                started = shadowOf(run.app).getNextStartedActivity()) {
            assertNotEquals(OutgoingCallingActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void eachInitErrorOfADoubleTapReachesTheServerOnce() {
        DialerActivity dialer = dialer("02298765432");
        MultiRoleHolder.getInstance().setAppRegStatus(false);

        // the second tap comes before the answer to the first event is back
        dialer.binding.callButton.performClick();
        run.tap(dialer.binding.callButton);

        assertTrue(run.waitFor(() -> sent("Jio Fiber is not connected")[0] == 2));
        assertEquals(2, sent("Jio Fiber is not connected")[1]);
    }

    /** How many requests carried the text, and how many times it came in all. */
    private int[] sent(String text) {
        int[] sent = new int[2];
        synchronized (run.gateway.analytics) {
            for (HomeGateway.Received event : run.gateway.analytics) {
                int times = event.text().split(Pattern.quote(text), -1).length - 1;
                sent[0] += times > 0 ? 1 : 0;
                sent[1] += times;
            }
        }
        return sent;
    }

    private HomeGateway.Received event(String text) {
        synchronized (run.gateway.analytics) {
            for (HomeGateway.Received event : run.gateway.analytics) {
                if (event.text().contains(text)) return event;
            }
        }
        return null;
    }
}
