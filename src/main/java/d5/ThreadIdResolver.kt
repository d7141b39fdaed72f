package d5

import android.content.Context
import android.provider.Telephony

/**
 * The device's conversation thread id for a number (Telephony.Threads, content://mms-sms/threadID),
 * made on first use. The app's own SMS store keys its conversations by it.
 */
object ThreadIdResolver {
    @JvmStatic
    fun getThreadId(context: Context, number: String): Long =
        Telephony.Threads.getOrCreateThreadId(context, number)

    @JvmStatic
    fun resolve(context: Context, number: String): Long = getThreadId(context, number)
}
