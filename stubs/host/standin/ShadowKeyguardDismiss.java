package standin;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyguardManager;

/**
 * The device's keyguard under Robolectric: Robolectric's own shadow, except that a request to
 * dismiss the keyguard may come without a callback, as the platform allows (the STB access dialog
 * asks so); Robolectric's shadow would call the missing callback. Listed in robolectric.properties.
 */
@Implements(KeyguardManager.class)
public class ShadowKeyguardDismiss extends ShadowKeyguardManager {

    @Implementation(minSdk = Build.VERSION_CODES.O)
    @Override
    protected void requestDismissKeyguard(Activity activity, KeyguardManager.KeyguardDismissCallback callback) {
        if (callback != null) {
            super.requestDismissKeyguard(activity, callback);
        }
    }
}
