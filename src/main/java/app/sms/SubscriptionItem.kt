package app.sms

import android.telephony.SubscriptionInfo

/**
 * One active SIM subscription offered for sending.
 */
class SubscriptionItem(val info: SubscriptionInfo)
