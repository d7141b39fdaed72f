package app.blocking

import android.content.SharedPreferences
import android.view.View
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import app.analytics.EventTracker
import com.galsavik.jse.data.model.AccountInfo
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer to the login screen's GET /request_account (kind 1, LoginActivity.fetchAccountInfo), sent
 * once the gateway is found: the account names the line's number (msisdn), which the app keeps as
 * its fixed-line number, and whether the line takes SMS, which marks an AirFiber line: its
 * register card then shows beside the fixed-line one. No account (a null body, as Retrofit gives
 * for a non-2xx reply) or no answer is logged as the info error.
 * Kind 1 is also the "remove network" confirm of the settings screen's managed networks
 * (ItemClickListener): yes de-whitelists this phone through the IMS engine, with the wait popup
 * shown until the engine answers (SettingsActionRunnable 3 or 0).
 */
class ActivityCallback(val target: Any, val kind: Int) : Callback<AccountInfo>, app.listener.ActionListener {

    override fun onPositiveClick() {
        val activity = target as com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
        activity.progressPopup.show()
        val handler = app.call2.CallEventHandler.getInstance(activity)
        handler.callState.handle(app.call2.CallAction.DE_WHITE_LIST, hashMapOf<String, Any>("appRegHandle" to handler.settings.appRegHandle))
    }

    override fun onNegativeClick() {}

    override fun onResponse(call: Call<AccountInfo>, response: Response<AccountInfo>) {
        val activity = target as LoginActivity
        val info = response.body()
        if (info == null) {
            EventTracker.getInstance().logGetInfoError(activity.context, "INVALID_ACCOUNTINFO", activity.tag)
            return
        }
        AppLogger.getInstance()
        val holder = MultiRoleHolder.getInstance()
        if (info.msisdn != null) {
            holder.setFln(info.msisdn)
        }
        (holder.preferences as SharedPreferences).edit().putBoolean("SmsSupport", info.isSmsSupport).apply()
        if (info.isSmsSupport) {
            activity.bindingLogin.airfiberLayout.visibility = View.VISIBLE
        }
    }

    override fun onFailure(call: Call<AccountInfo>, t: Throwable) {
        val activity = target as LoginActivity
        EventTracker.getInstance().logGetInfoError(activity.context, "INVALID_ACCOUNTINFO", activity.tag)
    }
}
