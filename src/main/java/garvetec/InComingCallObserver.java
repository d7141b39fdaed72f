/*
 * Receives observed values for the incoming call screen and passes them to the activity; the type
 * given at construction decides whether each value is a Contact or a call log id.
 */
package garvetec;

import androidx.appcompat.widget.w_2;
import androidx.lifecycle.Observer;

import model.Contact;

import com.galsavik.jse.ui.view.calling.InComingCallActivity;

public final class InComingCallObserver implements Observer {
    private final InComingCallActivity activity;
    private final int type;

    public InComingCallObserver(final InComingCallActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(final Object obj) {
        // A value of the wrong class fails its cast; type 0 expects a Contact and every other type
        // a Long.
        switch (type) {
            case 0: onIncomingContactDataChanged((Contact)obj); break;
            default: activity.setMCallLogId((Long)obj); break;
        }
    }

    /* Contact info for incoming call observer */
    private void onIncomingContactDataChanged(final Contact contact) {
        final InComingCallActivity activity = this.activity;
        final int volume = InComingCallActivity.UNSET_VALUE;
        if (contact != null) {
            activity.showContactInfo(contact);
        }
        // The call log is saved on this condition alone, whether or not a contact arrived.
        if (w_2.l().k() <= 1) {
            activity.saveCallLog();
        }
    }
}
