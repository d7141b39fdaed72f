/*
 * Passes the SMS acknowledgement switch's new state under "SmsAckEnableSwitch" to a_2.s.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.ads3.MultiRoleHolder;

public final class SmsAckSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean mode) {
        // isPressed() separates a user's tap from a setChecked call made in code, which is not
        // passed on.
        if(buttonView.isPressed()) {
            kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().preferences, "SmsAckEnableSwitch", mode);
        }
    }
}
