package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README "Starting the app"): runs the app from its launcher under Robolectric,
 * with the manifest's App, and prints the screens it goes through. Not a test of the suite (its
 * name keeps it out of surefire's default run); started by name:
 *   mvn -q -B test-compile surefire:test -Dtest=StartApp -Dstart.input="grant;sms;skip;restart"
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    @Test
    public void start() throws Exception {
        new Launcher(System.getProperty("start.input", "grant;sms;skip;restart"), System.out).run();
    }
}
