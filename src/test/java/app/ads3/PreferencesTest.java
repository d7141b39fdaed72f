package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings through MultiRoleHolder land under the keys their readers use ("jsedata"). */
@RunWith(AppTestRunner.class)
public class PreferencesTest {

    @Test
    public void settingsRoundTripUnderTheirKeys() {
        MultiRoleHolder holder = MultiRoleHolder.getInstance();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("jsedata", Context.MODE_PRIVATE);

        holder.setOnboarding(true);
        holder.setFln("02212345678");
        holder.setAppRegStatus(true);
        holder.setSelectedMode("dark");
        holder.setDarkMode(true);

        assertTrue(prefs.getBoolean("ONBOARDING", false));
        assertEquals("02212345678", prefs.getString("FLN", ""));
        assertTrue(prefs.getBoolean("AppRegStatus", false));
        assertEquals("dark", prefs.getString("selectedMode", ""));
        assertTrue(prefs.getBoolean("darkmode", false));
        assertTrue(holder.isOnboarding());
        assertEquals("02212345678", holder.getFln());

        // A new process start clears the registration state but keeps onboarding.
        holder.resetRegistrationState();
        assertFalse(holder.isAppRegStatus());
        assertTrue(holder.isOnboarding());
    }
}
