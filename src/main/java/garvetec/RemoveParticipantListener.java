/*
 * Dialog click handler that asks the call layer to remove one participant from a call session. It
 * updates the activity's merge and button state, wraps the participant address in a JioImsUri and
 * dispatches a REMOVE_PARTICIPANT action carrying the registration handle, the address and the
 * session handle.
 */
package garvetec;

import android.content.DialogInterface;

import app.call.CallController;
import app.call2.CallAction;
import app.call2.CallEventHandler;
import app.callback.ViewCallback;

import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.vallelia.android.juiceinterface.JioImsUri;

import java.util.HashMap;

public final class RemoveParticipantListener implements DialogInterface.OnClickListener {
    private final OutgoingCallingActivity activity;
    private final long sessionHandle;
    private final String participantUri;

    public RemoveParticipantListener(final OutgoingCallingActivity activity, final long sessionHandle, final String participantUri) {
        this.activity = activity;
        this.sessionHandle = sessionHandle;
        this.participantUri = participantUri;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The button index is ignored, so any button wired to this listener triggers the removal.
        final OutgoingCallingActivity activity = this.activity;
        activity.mergeFlag = Boolean.TRUE;
        activity.setAddCallButtonsEnabled(false);
        activity.setInteractionEnabled(true);
        final CallController callController = activity.callController;
        final String lParticipantUri = participantUri;
        JioImsUri jioImsUri = new JioImsUri();
        jioImsUri.setUriType(1);
        jioImsUri.setUri(lParticipantUri);
        // The UI state above has already changed, but the action is dispatched only while the
        // controller's view reference still holds a view, whose context is needed to get the
        // handler.
        if ((ViewCallback)callController.viewRef.get() != null) {
            final CallEventHandler instance = CallEventHandler.getInstance(((ViewCallback)callController.viewRef.get()).getContext());
            final int ncrrHandle = instance.settings.getAppRegHandle();
            HashMap map = new HashMap();
            map.put("appRegHandle", ncrrHandle);
            map.put("participantUri", jioImsUri);
            map.put("sessionHandle", sessionHandle);
            instance.callState.dispatch(CallAction.REMOVE_PARTICIPANT, map);
        }
    }
}
