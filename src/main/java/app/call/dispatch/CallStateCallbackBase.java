/*
 * Abstract TelephonyCallback base that also implements CallStateListener, so a subclass receives
 * call-state changes through the TelephonyCallback API.
 */
package app.call.dispatch;

import android.telephony.TelephonyCallback;

public abstract class CallStateCallbackBase extends TelephonyCallback implements TelephonyCallback.CallStateListener {
}
