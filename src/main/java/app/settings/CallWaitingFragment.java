/*
 * Shows a call waiting switch. Its state comes from the server when
 * RxCallbacks.isJfvVersionSupported() is true, and otherwise only from the "CallWaitingMode"
 * preference. onCreateView shows the stored value and then asks the server for its status. While a
 * request runs, the switch is hidden behind a progress bar, and updateCallWaitingUi brings the
 * switch back with the reported state. requestCallWaiting(1) sends the current callWaitingEnabled
 * value, and switch changes go to SwitchCheckListener.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.analytics.AppLogger;
import app.ads3.MultiRoleHolder;
import app.contacts.ContactCallbackHandler;
import app.contacts.RxCallbacks;
import app.network.ApiService;
import app.network.RetrofitProvider;
import storage.NetworkUtils;

import com.galsavik.jse.R;
import com.galsavik.jse.data.model.CallWaitingStatusInfo;

import retrofit2.Call;

public class CallWaitingFragment extends Fragment {

    public SwitchCompat callWaitingSwitch;
    public ProgressBar progressBar;
    public boolean callWaitingEnabled = false;
    public Call call;
    public String number;
    public CallWaitingStatusInfo statusInfo = null;

    /**
     * Requests the call waiting status from the server or sends the current setting.
     *
     * @param requestType 0 to fetch the call waiting status, 1 to send the current setting
     */
    public final void requestCallWaiting(final int requestType) {

        if (RxCallbacks.isJfvVersionSupported()) {
            // The own number is looked up again on each request and kept in the field.
            number = NetworkUtils.getMyNumber();
            switch (requestType) {
                case 0:
                    AppLogger.getInstance();
                    call = RetrofitProvider.getRetrofit().create(ApiService.class)
                            .getCallWaitingStatus(number);
                    break;
                case 1:
                    // Sent as text, so true becomes "true" and false becomes "false".
                    boolean opt = this.callWaitingEnabled;
                    AppLogger.getInstance();
                    call = RetrofitProvider.getRetrofit().create(ApiService.class)
                            .setCallWaiting(number, "" + opt);
                    break;
            }
            // The switch is hidden and the progress bar shown before the call is queued;
            // updateCallWaitingUi reverses both.
            callWaitingSwitch.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // ContactCallbackHandler with mode 2 receives the reply for both the fetch and the
            // send.
            call.enqueue(new ContactCallbackHandler(this,2));
        } else {
            // Without server support a fetch has nothing to do; only a send passes
            // callWaitingEnabled under "CallWaitingMode" to a_2.s.
            if (requestType != 0) {
                kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().preferences, "CallWaitingMode", callWaitingEnabled);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View resultantView = inflater.inflate(R.layout.call_waiting_fragment, container, false);

        callWaitingSwitch = (SwitchCompat) resultantView.findViewById(R.id.call_waiting_checkbox);
        progressBar = (ProgressBar) resultantView.findViewById(R.id.cw_progress);
        // Defaults to true when nothing has been stored yet.
        callWaitingEnabled = ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getBoolean("CallWaitingMode", true);
        callWaitingSwitch.setChecked(callWaitingEnabled);

        requestCallWaiting(0);

        // The listener is attached after setChecked above, so setting the initial state from the
        // preference does not reach SwitchCheckListener.
        callWaitingSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this, 2));
        return resultantView;
    }

    public static void updateCallWaitingUi(CallWaitingFragment callWaitingFragment, CallWaitingStatusInfo statusInfo) {
        callWaitingFragment.callWaitingSwitch.setVisibility(View.VISIBLE);
        callWaitingFragment.progressBar.setVisibility(View.GONE);
        if (statusInfo != null) {
            AppLogger.getInstance();
            callWaitingFragment.statusInfo.getCallWaitingstatus();
            // Only a status of "true", in any letter case, turns the switch on; any other text
            // turns it off.
            callWaitingFragment.callWaitingEnabled = statusInfo.getCallWaitingstatus().equalsIgnoreCase("true");
            callWaitingFragment.callWaitingSwitch.setChecked(callWaitingFragment.callWaitingEnabled);

            // The server's state is passed to a_2.s with the same "CallWaitingMode" key that
            // onCreateView reads.
            kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().preferences, "CallWaitingMode", callWaitingFragment.callWaitingEnabled);

        } else {
            // With no status, the switch keeps the value it had before the request.
            AppLogger.getInstance();
        }

    }


}
