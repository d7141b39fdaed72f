/*
 * Implements a bitmap pool that keeps nothing and a cache-key updater that adds nothing to the
 * key. Its companion holds call-related helpers: phone-number normalising and comparison, contact
 * lookup, initials and label building, protocol-name encoding, and two checks that run before a
 * call starts. Both checks read shared state from MultiRoleHolder.instance and its
 * SharedPreferences delegate. Each stops at the first failing condition, logs a reason through
 * EventTracker and shows a toast, so the order of the checks decides which message the user sees.
 * The companion also holds mutable, process-wide network settings and nine shared instances.
 */
package androidx.work

import app.analytics.CustomTypefaceSpan
import app.analytics.EventTracker
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.widget.w_2
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import okio.ByteString.Companion.encodeUtf8
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.galsavik.jse.App
import com.galsavik.jse.R
import androidx.core.content.res.ResourcesCompat
import okhttp3.Protocol
import app.ads3.MultiRoleHolder
import app.util.GeneralUtils
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * Pool methods keep no bitmaps: get and getDirty always allocate a new bitmap, and put
 * recycles the one passed in at once.
 */
open class CallHelper : BitmapPool, Option.CacheKeyUpdater<Any?> {
    /**
     * Nothing is cached, so there is nothing to clear; trimMemory likewise has no work to do at
     * any level.
     */
    override fun clearMemory() {

    }

    override fun trimMemory(level: Int) {

    }

    /**
     * A maximum size of zero matches a pool that never holds a bitmap.
     */
    override fun getMaxSize(): Long = 0

    /**
     * The multiplier is ignored because there is no size to scale.
     */
    override fun setSizeMultiplier(sizeMultiplier: Float) {
    }

    /**
     * Callers must not touch the bitmap after handing it here, because recycle frees its pixel
     * memory.
     */
    override fun put(bitmap: Bitmap) {
        bitmap.recycle()
    }

    /**
     * Each call allocates a new bitmap and never reuses one, so its pixels start cleared.
     */
    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Allocates exactly as get does; no pixels are copied from any earlier bitmap.
     */
    override fun getDirty(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Nothing is written into the digest, so neither keyBytes nor value ever changes the resulting
     * cache key.
     */
    override fun update(keyBytes: ByteArray, value: Any, digest: MessageDigest) {

    }


    companion object {

        fun decodeHex(hex: String): ByteString {
            // Okio's decodeHex throws IllegalArgumentException on an odd length or a non-hex
            // character.
            return hex.decodeHex()
        }

        fun encodeUtf8(s: String): ByteString {
            return s.encodeUtf8()
        }

        /**
         * These are mutable and shared by the whole process, so a write from anywhere changes what
         * every reader sees; hostName is not derived from baseUrl.
         */
        var baseUrl = "https://jiofiber.local.html:7443/"
        var hostName = "jiofiber.local.html"
        /**
         * CallHelper has no fields and each pool method is stateless, so these nine instances
         * behave identically.
         */
        val firstInstance = CallHelper()
        val secondInstance = CallHelper()
        val thirdInstance = CallHelper()
        val fourthInstance = CallHelper()
        val fifthInstance = CallHelper()
        val sixthInstance = CallHelper()
        val seventhInstance = CallHelper()
        val eighthInstance = CallHelper()
        val ninthInstance = CallHelper()
        var secondaryUrl: String? = null
        var ipAddress: String? = null
        var port = 0

        /**
         * Trims the input, collapses runs of spaces to one space and takes the first character of
         * the first two words. Null, empty or all-space input gives "". Example: "  Ann   Lee
         * Smith" becomes "Ann Lee Smith" and yields "AL"; "Ann" yields "A".
         */
        fun initials(value: String?): String {
            val words = value?.trim()?.replace(Regex(" +"), " ")
            return when {
                TextUtils.isEmpty(words) -> ""
                else -> {
                    // The !! cannot fail because isEmpty already handled null. After collapsing
                    // the spaces no element is empty, so substring(0, 1) does not throw.
                    val array: List<String> = words!!.split(" ".toRegex())
                    if (array.size > 1) {
                        array[0].substring(0, 1) + array[1].substring(0, 1)
                    } else array[0].substring(0, 1)
                }
            }
        }

        /**
         * Normalises both numbers the same way: it removes spaces and hyphens, then removes every
         * "+91" if one is present, or else one leading 0. It then compares the results ignoring
         * case. Example: "+91 98765-43210" and "098765 43210" both become "9876543210" and match.
         * A null numberA never matches.
         */
        fun isSameNumber(numberA: String?, numberB: String): Boolean {
            var str2 = numberB
            numberB.equals("Conference", ignoreCase = true)
            str2 = str2.trim().replace(" ", "").replace("-", "")
            // The test is contains rather than startsWith, so "+91" is removed wherever it
            // appears, and the leading-zero rule is then skipped.
            if (str2.contains("+91")) {
                str2 = str2.replace("+91", "")
            } else if (str2.startsWith("0")) {
                str2 = str2.replaceFirst("0".toRegex(), "")
            }

            var str3 = numberA
            if (str3 != null) {
                str3 = str3.trim().replace(" ", "").replace("-", "")
                if (str3.contains("+91")) {
                    str3 = str3.replace("+91", "")
                } else if (str3.startsWith("0")) {
                    str3 = str3.replaceFirst("0".toRegex(), "")
                }
            }
            // A null str3 makes this return false.
            return str2.equals(str3, ignoreCase = true)
        }

        fun isDalvik() : Boolean {
            var isDalvik: Boolean
            // Returns true only when the property exactly equals "Dalvik", and false when the
            // property is absent.
            val vm = System.getProperty("java.vm.name")
            isDalvik = if(null == vm) {
                false
            } else {
                "Dalvik" == vm
            }
            return isDalvik
        }

        fun isPhoneNumber(number: String) : Boolean {
            // Allows an optional leading +, then only digits, spaces, parentheses, hyphens,
            // commas, ';', '*' and '#'. The lookahead requires at least one digit. Example: "+1
            // (22) 555-0100" matches, while "()" and "abc" do not; a second '+' also fails.
            val p  = Pattern.compile("^[\\+]?(?=.*[0-9])[;*# ()\\-,0-9]+$",
                Pattern.CASE_INSENSITIVE)
            val m = p.matcher(number)
            return m.find()
        }


        /**
         * Checks, in order: the service mode is "Disable", the app is not registered, the
         * JhvRegStatus preference is false (a missing key counts as true), a native call is in
         * progress, then the incoming-call test. Returns true only when none of these blocks.
         */
        fun canStartCall(): Boolean {

            if (MultiRoleHolder.instance.selectionMode == "Disable") {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio fixed line services is not enabled")
                val toast: Toast = Toast.makeText(App.instance, R.string.fixed_line_service_disable_call, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }

            if (!MultiRoleHolder.instance.isAppRegStatus) {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio Fiber is not connected")
                val toast: Toast = Toast.makeText(App.instance, R.string.not_registered, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }

            // The delegate must be a SharedPreferences, or this cast throws ClassCastException.
            if ((MultiRoleHolder.instance.delegate as SharedPreferences).getBoolean("JhvRegStatus",true).not()) {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio fixed voice is not registered")
                val toast: Toast = Toast.makeText(App.instance, R.string.jhv_not_registered, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }

            if (MultiRoleHolder.instance.nativeCallState) {
                EventTracker.getInstance().logCallInitError(App.instance, "NativeCall is InProgress")
                val toast: Toast = Toast.makeText(App.instance, R.string.native_call_inprogress_msg, Toast.LENGTH_LONG)
                toast.show()
                return false
            }

            // Checked only when w_2.l().t() is above zero; the entry j returns for that value must
            // then be an incoming call (resumed) to block.
            if (w_2.l().t() > 0L && w_2.l().j(w_2.l().t()).resumed)
            {
                EventTracker.getInstance().logCallInitError(App.instance, "Getting an incoming call")
                val toast: Toast = Toast.makeText(App.instance, R.string.native_call_incoming_msg, Toast.LENGTH_LONG)
                toast.show()
                return false
            }

            return true
        }

        /**
         * Runs the same first four checks as canStartCall in the same order, then adds two more.
         * It refuses when number and alias match after isSameNumber's normalisation. It also
         * refuses when the CallInProgress preference is true while w_2.l().k() returns 0. The
         * incoming-call test still comes last.
         */
        fun canStartCallTo(number: String?, alias: String): Boolean {
            if (MultiRoleHolder.instance.selectionMode == "Disable") {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio fixed line services is not enabled")
                val toast: Toast = Toast.makeText(App.instance, R.string.fixed_line_service_disable_call, Toast.LENGTH_SHORT)
                    toast.show()
                return false
            }

            if (!MultiRoleHolder.instance.isAppRegStatus) {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio Fiber is not connected")
                val toast: Toast = Toast.makeText(App.instance, R.string.not_registered, Toast.LENGTH_SHORT)
                    toast.show()
                return false
            }

            if ((MultiRoleHolder.instance.delegate as SharedPreferences).getBoolean("JhvRegStatus",true).not()) {
                EventTracker.getInstance().logCallInitError(App.instance, "Jio fixed voice is not registered")
                val toast: Toast = Toast.makeText(App.instance, R.string.jhv_not_registered, Toast.LENGTH_SHORT)
                toast.show()
                return false
            }


            if (MultiRoleHolder.instance.nativeCallState) {
                EventTracker.getInstance().logCallInitError(App.instance, "NativeCall is InProgress")
                val toast: Toast = Toast.makeText(App.instance, R.string.native_call_inprogress_msg, Toast.LENGTH_LONG)
                    toast.show()
                return false
            }

            if (isSameNumber(number, alias)) {
                EventTracker.getInstance().logCallInitError(App.instance, "Already in call with same user")
                val toast: Toast = Toast.makeText(App.instance, R.string.already_on_call, Toast.LENGTH_LONG)
                    toast.show()
                return false
            }

            // Both conditions must hold; CallInProgress alone does not block the call when k() is
            // nonzero. A missing key reads as false.
            if ((MultiRoleHolder.instance.delegate as SharedPreferences).getBoolean("CallInProgress", false) &&
                w_2.l().k() == 0) {
                EventTracker.getInstance().logCallInitError(App.instance, "Fixed Line call is already in progress")
                val toast: Toast = Toast.makeText(App.instance, R.string.ont_already_oncall, Toast.LENGTH_LONG)
                    toast.show()
                return false
            }

            if (w_2.l().t() > 0L && w_2.l().j(w_2.l().t()).resumed)
            {
                EventTracker.getInstance().logCallInitError(App.instance, "Getting an incoming call")
                val toast: Toast = Toast.makeText(App.instance, R.string.native_call_incoming_msg, Toast.LENGTH_LONG)
                toast.show()
                return false
            }

            return true
        }

        /**
         * Drops HTTP_1_0 and maps the other protocols to their string form in input order; run
         * returns the list that mapTo filled. Example: [HTTP_1_0, HTTP_2, HTTP_1_1] gives ["h2",
         * "http/1.1"].
         */
        fun protocolsToStrings(protocols: List<Protocol>): ArrayList<*> {
            return arrayListOf<String>().run {
               protocols
                    .filter { x ->
                        x !== Protocol.HTTP_1_0 }
                    .mapTo(this) { e -> e.toString() }
            }
        }

        // Each protocol name is written with a one-byte length prefix
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            // Example: [HTTP_2] encodes as the byte 2 followed by the two bytes of "h2", three
            // bytes in all.
            val buffer = Buffer()
            val strings: ArrayList<String> = protocolsToStrings(protocols) as ArrayList<String>
            for (protocol in strings) {
                // length counts chars; for the ASCII protocol names this equals the UTF-8 byte
                // count that writeUtf8 writes.
                buffer.writeByte(protocol.length)
                buffer.writeUtf8(protocol)
            }
            // readByteArray drains the whole buffer into the returned array.
            return buffer.readByteArray()
        }
        /**
         * The name gets the medium typeface and the text after it the light one; (name.length +
         * number.length) - number.length is just name.length. For "Ann" and "123" the label is
         * "Ann 123", medium spans 0..3 and light spans 3..7.
         */
        fun buildCallLabel(name: String, number: String): SpannableStringBuilder {
            val typeFace2 = ResourcesCompat.getFont(App.instance, R.font.jiotypelight)
            val typeFaceMedium2 = ResourcesCompat.getFont(App.instance, R.font.jiotypemedium)

            val labelTextStr = GeneralUtils.concatThree(name, " ", number)
            val labelText = SpannableStringBuilder(labelTextStr)
            labelText.setSpan(CustomTypefaceSpan(typeFaceMedium2), 0, (name.length +number.length) - number.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // Because of EXCLUSIVE_INCLUSIVE, text inserted at the name/number boundary joins the
            // medium span, and text appended at the end joins the light span.
            labelText.setSpan(CustomTypefaceSpan(typeFace2), (name.length +number.length)-number.length, labelText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            return labelText
        }

        /**
         * Removes all whitespace and returns "" unless what is left is an optional + followed by 1
         * to 12 digits. It then queries the contacts phone lookup and returns the first row's
         * display name. It returns "" when the cursor is null or empty, and the stripped number if
         * the query throws. Example: "+1 555 0100" is looked up as "+15550100".
         */
        fun lookupContactName(context: Context, number: String): String? {

            var contactName: String? = ""
            var tempPhoneNum = number.replace("\\s".toRegex(), "")

            if(tempPhoneNum.matches("^\\+?\\d{1,12}\$".toRegex()).not()) {
                val tempnum : String = ""
                return tempnum
            }

            try {
                val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
                val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(tempPhoneNum) )


                val cursor = context.contentResolver.query(uri,
                    projection,null, null, null )

                if (cursor != null) {
                    if(cursor.moveToFirst()) {
                        // Column 0 is DISPLAY_NAME, the only column in projection.
                        contactName = cursor.getString(0)
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                return tempPhoneNum
            }
            return contactName
        }

        /**
         * Keeps the last ten characters, or the whole string if it is shorter, and returns that
         * value plus a "+91"-prefixed form; null or empty input gives an empty list. Example:
         * "+919876543210" gives ["9876543210", "+919876543210"], and "12345" gives ["12345",
         * "+9112345"].
         */
        fun phoneNumberVariants(tel: String?): ArrayList<String> {
            val list: ArrayList<String> = ArrayList()
            if(tel== null || tel.isEmpty()) return list
            val tempPhoneNum = tel.substring(Math.max(0, tel.length - 10))
            list.add(tempPhoneNum)
            list.add("+91$tempPhoneNum")
            return list
        }
    }
}
