/*
 * Delivers one of six call notifications to the elements of an untyped set, casting each element
 * to CallErrorListener for codes 0 to 2 and to CallEventListener for code 3, code 4 and every
 * other code. Null elements are skipped. Codes 0 to 2 only call AppLogger.getInstance, while the
 * rest call onCallEnded, onCallQueued or onCallConnected with the stored callData.
 */
package app.call.dispatch

import app.analytics.AppLogger
import app.callback.CallErrorListener
import app.callback.CallEventListener
import com.galsavik.jse.util.mediaIntegration.model.CallData

/**
 * Because the set is HashSet<*>, its element type is checked only by the casts in run, so a
 * non-null element of the wrong type for the chosen code throws ClassCastException out of run.
 */
class CallListenerNotifier(
    private val listeners: HashSet<*>,
    private val callData: CallData,
    private val eventType: Int
) : Runnable {
    override fun run() {
        when (eventType) {
            0 -> {
                for (obj in listeners) {
                    val cmsListener = obj as CallErrorListener?
                    if (cmsListener != null) {
                        AppLogger.getInstance()
                        try {
                            // A sessionId of 0 reaches the second logger call; any other value
                            // skips it. An exception in this block is printed and the loop goes
                            // on.
                            if (callData.sessionId != 0L) continue
                            AppLogger.getInstance()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            1 -> {
                for (obj2 in listeners) {
                    val cmsListener2 = obj2 as CallErrorListener?
                    if (cmsListener2 != null) {
                        AppLogger.getInstance()
                    }
                }
            }

            2 -> {
                for (obj3 in listeners) {
                    val cmsListener3 = obj3 as CallErrorListener?
                    if (cmsListener3 != null) {
                        AppLogger.getInstance()
                    }
                }
            }

            3 -> {
                for (obj4 in listeners) {
                    val cmsListener4 = obj4 as CallEventListener?
                    if (cmsListener4 != null) {
                        AppLogger.getInstance()
                        cmsListener4.toString()
                        cmsListener4.onCallEnded(callData)
                    }
                }
            }

            4 -> {
                for (obj5 in listeners) {
                    val cmsListener5 = obj5 as CallEventListener?
                    if (cmsListener5 != null) {
                        cmsListener5.onCallQueued(callData)
                    }
                }
            }

            else -> {
                // Code 5, any higher code and negative codes all end up here and are reported as
                // connected.
                for (obj6 in listeners) {
                    val cmsListener6 = obj6 as CallEventListener?
                    if (cmsListener6 != null) {
                        cmsListener6.onCallConnected(callData)
                    }
                }
            }
        }
    }
}
