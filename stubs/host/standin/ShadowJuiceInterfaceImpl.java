package standin;

import android.net.ConnectivityManager;

import com.vallelia.android.juiceinterface.ExtensionInfo;
import com.vallelia.android.juiceinterface.JuiceInterfaceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libims under Robolectric: the natives of JuiceInterfaceImpl, routed to
 * ImsEngineStandIn. Listed in src/test/resources/robolectric.properties (shadows=), with
 * com.vallelia.android.juiceinterface among the instrumented packages.
 */
@Implements(JuiceInterfaceImpl.class)
public class ShadowJuiceInterfaceImpl {

    @Implementation
    protected void initJuice() {
    }

    @Implementation
    protected void initialize(ConnectivityManager connectivityManager) {
    }

    @Implementation
    protected int sendData(byte[] by, int length) {
        return ImsEngineStandIn.get().onRequest(by, length);
    }

    @Implementation
    protected int sendAudioMediaData(int iSessionId, byte[] buffer, int iLen) {
        return ImsEngineStandIn.get().onAudio();
    }

    @Implementation
    protected int sendVideoMediaData(int iSessionId, byte[] buffer, int iLen, ExtensionInfo objExtnInfo) {
        return ImsEngineStandIn.get().onVideo();
    }

    @Implementation
    protected int sendVideoPLIRequest(int iSessionId) {
        return ImsEngineStandIn.get().onPli();
    }
}
