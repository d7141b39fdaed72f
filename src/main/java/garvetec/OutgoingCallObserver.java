/*
 * Receives observed values for the outgoing call screen and applies them to the activity and to
 * the CallData given at construction. The type picks the handler: 0 fills in contact details and
 * starts dialing, 1 fills them in and refreshes the remote caller display, and any other type
 * records a call log id for the call's session.
 */
package garvetec;

import androidx.lifecycle.Observer;

import app.analytics.AppLogger;
import model.Contact;

import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import java.util.ArrayList;
import java.util.Objects;

public final class OutgoingCallObserver implements Observer {
    private final OutgoingCallingActivity activity;
    private final CallData callData;
    private final int type;

    public OutgoingCallObserver(final OutgoingCallingActivity activity, final CallData callData, final int type) {
        this.activity = activity;
        this.callData = callData;
        this.type = type;
    }

    @Override
    public void onChanged(final Object obj) {
        switch (type) {
            case 0: onDialingContactDataChanged((Contact)obj); break;
            case 1: onDialoutContactDataChanged((Contact)obj); break;
            default: onCallLogIdChanged((Long)obj); break;
        }
    }

    /**
     * Dialing starts even when no contact arrived; the call then keeps whatever name and image it
     * already had.
     */
    private void onDialingContactDataChanged(final Contact o) {
        final OutgoingCallingActivity activity = this.activity;
        final boolean visible = OutgoingCallingActivity.isActivityVisible;
        Contact contactinfo = o;
        final CallData callData = this.callData;
        AppLogger.getInstance();
        callData.getDestinationNumber();
        Objects.toString(contactinfo);
        if (contactinfo != null) {
            callData.setmCallName(contactinfo.name);
            callData.setmContactImage(contactinfo.photoUri);
        }
        activity.startDialing(callData);
    }

    private void onDialoutContactDataChanged(final Contact dialoutContactInfo) {
        final OutgoingCallingActivity activity = this.activity;
        final boolean visible = OutgoingCallingActivity.isActivityVisible;
        Contact contactinfo = dialoutContactInfo;
        final CallData callData = OutgoingCallObserver.this.callData;
        // With no CallData nothing is updated, not even the first call list entry.
        if (callData != null) {
            if (contactinfo != null) {
                callData.setmCallName(contactinfo.name);
                callData.setmContactImage(contactinfo.photoUri);
            }

            activity.updateRemoteCallerInfo(callData);
            // Copies the updated name and photo into the first entry of callList, which must hold
            // at least one CallData or get(0) throws.
            final ArrayList callList = activity.callList;
            ((CallData)callList.get(0)).setmCallName(callData.getmCallName());
            ((CallData)callList.get(0)).setmContactImage(callData.getmContactImage());
        }
    }

    /* Maps the call's session id to the received call log id */
    private void onCallLogIdChanged(final Long value) {
        final boolean visible = OutgoingCallingActivity.isActivityVisible;
        // Unboxing throws NullPointerException if the observed value is null.
        final long callLogId = value;
        final long sessionId = callData.getSessionId();
        // Keyed by session id so the call log id can later be found for that session.
        activity.callLogIds.put(sessionId, callLogId);
    }
}
