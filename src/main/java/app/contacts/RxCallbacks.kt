/*
 * A single class serving several RxJava callback roles, chosen by the kind code: error handlers
 * that pass throwables to NetworkUtils.onError, an empty consumer and action, a consumer that
 * requests unlimited items from a Subscription, and an identity or system-property function. It
 * also shows an OK/Cancel confirm dialog wired to an SdkHelper, and its companion holds string
 * quoting, dotted version parsing, a check against a stored version and a null-tolerant equality
 * test.
 */
package app.contacts

import org.reactivestreams.Subscription
import com.galsavik.jse.R
import java.util.regex.Pattern
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import android.app.Activity
import android.app.Dialog
import android.content.SharedPreferences
import app.AlertDialogBuilder
import io.reactivex.exceptions.OnErrorNotImplementedException
import storage.NetworkUtils
import app.SdkHelper
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RxCallbacks(val kind: Int) : Function<Any?, Any?>,
    Consumer<Any?>, Action {

    /**
     * Only kinds 7, 8 and 12 have descriptive names; the others use the default.
     */
    override fun toString(): String {
        return when (kind) {
            7 -> {
                "EmptyAction"
            }
            8 -> {
                "EmptyConsumer"
            }
            12 -> {
                "IdentityFunction"
            }
            else -> super.toString()
        }
    }

    /**
     * Kind 10 forwards the throwable as it is; other kinds wrap it in
     * OnErrorNotImplementedException, with a NullPointerException as the cause when e1 is null.
     */
    fun handleError(e1: Throwable?) {
        when (kind) {
            10 -> {
                NetworkUtils.onError(e1)
            }
            else -> {
                NetworkUtils.onError(
                    OnErrorNotImplementedException(
                        "The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | $e1",
                        e1 ?: NullPointerException()
                    )
                );
            }
        }
    }

    /**
     * Every kind except 8 and 13 treats the value as a Throwable, so a non-Throwable value makes
     * the cast throw ClassCastException.
     */
    override fun accept(t: Any?) {
        when (kind) {
            10 -> {
                handleError(t as Throwable?);
            }
            8 -> {
                // the empty consumer ignores its value
            }
            // In Reactive Streams, requesting Long.MAX_VALUE means unbounded demand.
            13 -> {
                (t as Subscription).request(Long.MAX_VALUE);
            }
            else -> {
                handleError(t as Throwable?);
            }
        }
    }

    /**
     * Kind 12 returns its input; every other kind treats the input as a system property name and
     * returns its value, or null if it is unset.
     */
    override fun apply(`object`: Any): Any? {
        return when (kind) {
            12 -> {
                `object`;
            }
            else -> System.getProperty(`object` as String);
        }
    }

    /**
     * Does nothing for every kind.
     */
    override fun run() {}

    /**
     * Builds an OK/Cancel dialog that outside touches don't dismiss, sets an SdkHelper holding
     * this object as its listener, and shows it only while the activity isn't finishing.
     */
    fun showConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
    ) {
        val alertDialog = AlertDialogBuilder(activity)
        alertDialog.setTitleAndMessage(title, message)
        alertDialog.setButtons(activity.getString(R.string.ok_button), activity.getString(R.string.cancel_button))
        (alertDialog.dialog as Dialog).setCanceledOnTouchOutside(false)

        val sdkHelper = SdkHelper(this, alertDialog, activity)
        alertDialog.listener = sdkHelper
        if (!activity.isFinishing) {
            val dialog: Dialog = alertDialog.dialog as Dialog
            dialog.create()
            dialog.show()
        }
    }

    companion object {

        /**
         * Wraps key in double quotes and replaces newline, carriage return and double quote with
         * %0A, %0D and %22, so the value stays on one line with no inner quote. Example: a"b
         * becomes "a%22b".
         */
        @JvmStatic
        fun appendQuotedString(sb: StringBuilder, key: String) {
            sb.append('\"')
            val len: Int = key.length
            for (i in 0 until len) {
                val c = key[i]
                if (c == '\n') {
                    sb.append("%0A")
                } else if (c == '\r') {
                    sb.append("%0D")
                } else if (c == '\"') {
                    sb.append("%22")
                } else {
                    sb.append(c)
                }
            }
            sb.append('\"')
        }

        /**
         * Splits on dots and returns major, minor and patch, with patch defaulting to 0; for
         * example "2.5" gives [2, 5, 0]. Fewer than two parts throws
         * ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and parts
         * beyond three are ignored.
         */
        @JvmStatic
        fun parseVersion(ver: String): IntArray {

            val split: Array<String> = Pattern.compile("\\.").split(ver)
            return intArrayOf(
                split[0].toInt(),
                split[1].toInt(),
                if (split.size >= 3) split[2].toInt() else 0
            )
        }

        @JvmStatic
        fun isJfvVersionSupported(): Boolean {
            val prefs = MultiRoleHolder.getInstance().delegate as SharedPreferences
            val jfvVersion = prefs.getString("JfvVersion", "0.0.0")
            AppLogger.getInstance()
            val requiredVersions = parseVersion("1.3.20")
            val currentVersions = parseVersion(jfvVersion!!)
            for (i  in 0 until 3) {
                if (requiredVersions[i] != currentVersions[i]) {
                    return requiredVersions[i] < currentVersions[i]
                }
            }
            return true
        }

        @JvmStatic
        fun objectsEqual(a: Any?, b: Any?): Boolean {
            // Checks identity first, then equals; two nulls are equal, and null against non-null
            // is not.
            return a === b || (a != null && a == b)
        }
    }
}
