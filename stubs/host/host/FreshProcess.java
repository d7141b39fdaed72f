package host;

/**
 * Test host, kept for the tests that call it: each test now starts as a new process of the app
 * (AppProcess, called by AppTestRunner before and once each test's Application is created), so
 * nothing is left here to reset or drop.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
    }

    public static void drop() {
    }
}
