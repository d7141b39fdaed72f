/*
 * Supplier that resolves the activity's SmsHandler view model through a new ViewModelResolver on
 * each invocation.
 */
package app.contacts

import app.sms.SmsHandler
import com.galsavik.jse.sms.activity.SMSActivity
import viewmodel.ViewModelResolver

class ViewModelSupplier(val activity: SMSActivity) : () -> SmsHandler {
    override fun invoke(): SmsHandler =
            ViewModelResolver(activity).resolve(SmsHandler::class.java) as SmsHandler
}
