package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galsavik.jse.App;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import gateway.HomeGateway;

/**
 * M1: an app event goes to the analytics server the engine configured (state 42, applyRemoteConfig),
 * with the account's basic auth.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsTest {
    private HomeGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
        gateway.trustCertificate();
        EventTracker.applyRemoteConfig("{\"WaeUrl\":\"" + gateway.analyticsUrl() + "wae\",\"WaeUserName\":\""
                + gateway.analyticsUser + "\",\"WaePwd\":\"" + gateway.analyticsPassword + "\",\"WaeFormat\":\"json\","
                + "\"DefaultEventsMethod\":\"wae\",\"WaeEventsBatchSize\":\"1\"}");
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    @Test
    public void aCallEventReachesTheAnalyticsServerWithBasicAuth() throws Exception {
        EventTracker.getInstance().logCallEvent((App) RuntimeEnvironment.getApplication(), 1, "dialer");
        for (int i = 0; i < 200 && gateway.analytics.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals(1, gateway.analytics.size());
        HomeGateway.Received event = gateway.analytics.get(0);
        assertEquals("/analytics/wae", event.path);
        assertEquals("Basic " + Base64.getEncoder().encodeToString(
                (gateway.analyticsUser + ":" + gateway.analyticsPassword).getBytes(StandardCharsets.UTF_8)), event.authorization);
        assertTrue(event.text().contains("call_source"));
        assertTrue(event.text().contains("dialer"));
    }
}
