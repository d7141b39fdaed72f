package standin;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the Play Store's in-app update service under Robolectric: AppUpdateManagerFactory
 * hands out Play's own FakeAppUpdateManager, which answers "no update" until a run offers one
 * through {@link #manager()} (setUpdateAvailable, downloadCompletes, ...). Listed in
 * src/test/resources/robolectric.properties.
 */
@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return manager(context);
    }

    /** The Play Store the app talks to in this run. */
    public static synchronized FakeAppUpdateManager manager(Context context) {
        if (manager == null) {
            manager = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }

    @Resetter
    public static synchronized void reset() {
        manager = null;
    }
}
