package standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in for Firebase Cloud Messaging under Robolectric (the service behind FirebaseMessaging is
 * Google's and has no project here): getInstance() gives the messaging object without a
 * FirebaseApp, and getToken() completes with this install's registration token, an id made once
 * per process. Listed in src/test/resources/robolectric.properties (shadows=, with
 * com.google.firebase.messaging among the instrumented packages).
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static FirebaseMessaging instance;
    private static String token;

    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        }
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(currentToken());
    }

    /** The token this install holds. */
    public static synchronized String currentToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    @Resetter
    public static synchronized void reset() {
        instance = null;
        token = null;
    }
}
