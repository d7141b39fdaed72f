package com.galsavik.jse.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.ImsEngineStandIn;
import standin.ShadowFirebaseMessaging;
import start.Launcher;

/**
 * Onboarding as the start command runs it: the manifest's App, the launcher screen, and
 * the user's choices, with the IMS engine, gateway and DNS-SD stand-ins behind the app.
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnboardingTest {
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();

    private List<String> run(String input) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Launcher(input, new PrintStream(bytes, true, "UTF-8")).run();
        List<String> lines = new ArrayList<>();
        for (String line : bytes.toString("UTF-8").split("\n")) {
            lines.add(line);
        }
        return lines;
    }

    private static List<String> screens(List<String> lines) {
        List<String> screens = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("== ") && !line.startsWith("== main screen")) {
                String screen = line.substring(3).split(" ")[0];
                // A screen started twice in a row (the splash's timer after BaseActivity's own
                // redirect) counts once.
                if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen)) {
                    screens.add(screen);
                }
            }
        }
        return screens;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jsedata", Context.MODE_PRIVATE);
    }

    /** Splash, permissions, login with the line registered and whitelisted, welcome, main. */
    @Test
    public void aNewUserIsOnboardedToTheMainScreen() throws Exception {
        List<String> lines = run("grant;sms;skip");

        assertEquals(List.of("SplashScreenActivity", "PermissionActivity", "LoginActivity", "WelcomeActivity",
                "MainActivity"), screens(lines));
        assertTrue(engine.isWhitelisted(1));
        assertTrue(prefs().getBoolean("ONBOARDING", false));
        assertTrue(prefs().getBoolean("KEY_TYPE_WELCOME", false));
        // The gateway's account gives the app its fixed-line number; the FCM token is kept.
        assertEquals(Launcher.LINE_NUMBER, prefs().getString("FLN", ""));
        assertEquals(ShadowFirebaseMessaging.currentToken(), prefs().getString("FirebaseToken", ""));
    }

    /** With onboarding done, a second start goes from the splash straight to the main screen. */
    @Test
    public void aSecondStartGoesStraightToTheMainScreen() throws Exception {
        List<String> lines = run("grant;sms;skip;restart");
        List<String> path = screens(lines);

        assertEquals(List.of("SplashScreenActivity", "MainActivity"), path.subList(path.size() - 2, path.size()));
        assertEquals(7, path.size());
    }

    /** An OTP the engine did not send is refused; the app says so and stays on the login screen. */
    @Test
    public void aWrongOtpShowsTheErrorAndStaysOnLogin() throws Exception {
        List<String> lines = run("grant;otp abcde");

        assertEquals("LoginActivity", screens(lines).get(screens(lines).size() - 1));
        String error = RuntimeEnvironment.getApplication().getString(com.galsavik.jse.R.string.wrong_otp_desc);
        assertTrue(lines.stream().anyMatch(l -> l.contains(error)));
        assertFalse(engine.isWhitelisted(1));
        assertFalse(prefs().getBoolean("ONBOARDING", false));
    }

    /** Denied permissions keep the user on the permission screen with the app's request to allow them. */
    @Test
    public void deniedPermissionsKeepThePermissionScreen() throws Exception {
        List<String> lines = run("deny");

        assertEquals(List.of("SplashScreenActivity", "PermissionActivity"), screens(lines));
        assertTrue(lines.stream().anyMatch(l -> l.contains("You need to “Allow” permissions to launch the application.")));
    }
}
