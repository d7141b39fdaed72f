/*
 * Routes search-box text and Retrofit replies to one of several screens, chosen by the integer
 * kind passed with an untyped target. As a query listener, kind 0 filters a ContactListActivity's
 * contacts: digit-only queries are searched off the main thread, and other queries are matched
 * against names. Any other kind filters a MessageListFragment's conversations. As a Retrofit
 * callback, kind 0 loads a blocked-contacts JSON map into a BlockContactFragment, kind 1 handles
 * an unblock reply reached through a holder, and other kinds redraw a CallWaitingFragment. The
 * target is cast on every call, so kind and target type must match or a ClassCastException
 * follows.
 */
package app.contacts

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import app.analytics.AppLogger
import app.calllog2.ContactAdapter
import app.contacts2.searchContacts
import app.settings.BlockContactFragment
import app.settings.BlockContactHolder
import app.settings.BlockedContact
import app.settings.CallWaitingFragment
import app.ads3.MultiRoleHolder
import ui.messages.MessageListFragment
import com.galsavik.jse.R
import com.galsavik.jse.data.model.CallWaitingStatusInfo
import com.galsavik.jse.sms.activity.ContactListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Locale
import storage.NetworkUtils

class ContactCallbackHandler(
    val target: Any?,
    val kind: Int
) : SearchView.OnQueryTextListener, Callback<Any> {

    /**
     * Holds the running digit search so the next keystroke can cancel it before starting another.
     */
    private var searchJob: Job? = null
    /**
     * LiveData handed to the running digit search; its observers are removed on the next keystroke
     * so results from an older query no longer reach the adapter.
     */
    private var lastResult: MutableLiveData<Any>? = null

    /**
     * Returning true marks the change as handled by this listener.
     */
    override fun onQueryTextChange(text: String): Boolean { a(text); return true }


    /**
     * In both branches an empty query restores the full list instead of filtering.
     */
    fun a(text: String) {
        when (kind) {
            0 -> {
                val activity = target as ContactListActivity
                // Cancel and detach the previous search first, so only the newest query can update
                // the adapter.
                searchJob?.cancel()
                lastResult?.removeObservers(activity)
                if (text.isEmpty()) {
                    activity.composeContactsAdapter.setItems(activity.pendingItems)
                } else {
                    // A leading plus is allowed: "+44" tests "44" and counts as digits, while a
                    // lone "+" fails the length check, is tested whole and is not digits.
                    val digits = if (text.length > 1 && text[0] == '+') {
                        TextUtils.isDigitsOnly(text.substring(1))
                    } else {
                        TextUtils.isDigitsOnly(text)
                    }

                    if (digits) {
                        val contacts = activity.contactViewModel
                        val result = MutableLiveData<Any>()
                        lastResult = result

                        // searchContacts runs on the Default dispatcher and is given result;
                        // observing with the activity as owner ties delivery to the activity's
                        // lifecycle.
                        searchJob = GlobalScope.launch(Dispatchers.Default) {
                            searchContacts(result, contacts, text)
                        }
                        // Kind 1 of ContactListObserver only replaces the adapter items, so
                        // pendingItems stays the full list that a later empty query restores.
                        result.observe(
                            activity,
                            ContactListObserver(activity, 1)
                        )

                    } else {
                        // Case-insensitive substring match on the name in the default locale, e.g.
                        // "an" matches "Anna".
                        val filtered = activity.pendingItems.filter {
                            it.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                        }
                        activity.composeContactsAdapter.setItems(filtered)
                    }
                }
            }
            else -> {
                val fragment = target as MessageListFragment
                val results = fragment.conversations
                if (text.isEmpty()) {
                    fragment.messageListAdapter.messages.clear()
                    fragment.messageListAdapter.messages.addAll(results)
                } else {
                    // Case-sensitive substring match; a null address or snippet counts as no match
                    // because the comparison with true fails.
                    val filtered = results.filter {
                        it.address?.contains(text) == true || it.snippet?.contains(text) == true
                    }
                    fragment.messageListAdapter.messages.clear()
                    fragment.messageListAdapter.messages.addAll(filtered)
                }
                // Both branches rebuild the adapter's list in place, so one full refresh covers
                // either case.
                fragment.messageListAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returning false leaves submit to SearchView's default handling; b does nothing for any kind.
     */
    override fun onQueryTextSubmit(text: String): Boolean { b(text); return false }


    fun b(text: String) {
        when (kind) {
            0 -> {
                // intentionally empty
            }
            else -> {
                // intentionally empty
            }
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        when (kind) {
            0 -> {
                val fragment = target as BlockContactFragment
                fragment.loader.dismiss()
                AppLogger.getInstance().debug(fragment.contactNumber, t.message)
                val activeNetwork = (fragment.requireActivity()
                    .getSystemService("connectivity") as ConnectivityManager)
                    .getNetworkInfo(1)
                val wm = fragment.requireActivity().applicationContext
                    .getSystemService("wifi") as WifiManager
                val formattedIP = Formatter.formatIpAddress(wm.connectionInfo.ipAddress)
                // Kind 0 shows the list-failure message only when the Wi-Fi network is connected
                // and the formatted IP contains androidx.work.c_2.l; otherwise it shows the
                // connect prompt string.
                if (activeNetwork.isConnected && formattedIP.contains(androidx.work.c_2.l)) {
                    Toast.makeText(fragment.activity, R.string.blockedContactsList_failure, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.activity, R.string.connect_to_jofiber, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val holder = target as androidx.appcompat.widget.c_2
                val adapter = holder.c as ContactAdapter
                // Kind 1 reaches the BlockContactFragment through two casts, so the adapter's
                // extra must hold that fragment.
                val fragment = adapter.extra as BlockContactFragment
                fragment.loader.dismiss()
                AppLogger.getInstance().debug(fragment.contactNumber, t.message)
                Toast.makeText(fragment.activity, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Other kinds redraw the call-waiting UI from the status already stored, which the
                // failure leaves unchanged.
                AppLogger.getInstance().debug(call.request().toString(), t.message)
                val fragment = target as CallWaitingFragment
                CallWaitingFragment.updateCallWaitingUi(fragment, fragment.statusInfo)
            }
        }
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (kind) {
            0 -> {
                val fragment = target as BlockContactFragment
                // The body must be a String or null; contactValue is cleared before parsing.
                fragment.responseBody = response.body() as String?
                fragment.contactValue = ""
                AppLogger.getInstance().debug(fragment.contactNumber, fragment.responseBody)
                fragment.loader.dismiss()
                if (fragment.responseBody != null) {
                    try {
                        val json = JSONObject(fragment.responseBody!!)
                        AppLogger.getInstance().debug(
                            fragment.contactNumber,
                            json.length().toString()
                        )
                        // JSON null or parse failures skip this visibility change and go to the
                        // toasts below.
                        if (json.length() == 0) {
                            fragment.emptyView.visibility = View.GONE
                            fragment.listView.visibility = View.VISIBLE
                        }
                        val arrayList = ArrayList<BlockedContact>()
                        // Keys are read as Contact#1 through Contact#n, where n is the key count;
                        // with 3 keys it checks Contact#1 to Contact#3, skips any missing one and
                        // never reads a key numbered above n.
                        for (i in 1..json.length()) {
                            fragment.key = ""
                            fragment.key = fragment.key + "Contact#" + i
                            if (json.has(fragment.key)) {
                                fragment.contactValue = json[fragment.key].toString()
                                arrayList.add(BlockedContact(fragment.contactValue))
                            }
                        }
                        // The adapter and the fragment receive the same list instance.
                        fragment.adapter.setEntities(arrayList)
                        fragment.updateBlockedList(arrayList)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        Toast.makeText(fragment.activity, R.string.blockedContactsList_failure, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    AppLogger.getInstance().debug(fragment.contactNumber, fragment.responseBody)
                    Toast.makeText(fragment.activity, R.string.blockedContactsList_failure, Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val holder = target as androidx.appcompat.widget.c_2
                val adapter = holder.c as ContactAdapter
                val fragment = adapter.extra as BlockContactFragment
                fragment.responseBody = response.body() as String?
                AppLogger.getInstance().debug(fragment.contactNumber, fragment.responseBody)
                fragment.loader.dismiss()
                // The loader is dismissed regardless, but UI work is skipped once the fragment is
                // detached, since the reply can arrive after it leaves the screen.
                if (fragment.activity != null && fragment.isAdded) {
                    if (fragment.responseBody != null) {
                        // A non-null body counts as success: the number shown in the row is
                        // removed from the MultiRoleHolder store, the MAC hash is recomputed and
                        // the list reloaded.
                        val blockHolder = holder.b as BlockContactHolder
                        MultiRoleHolder.getInstance().removeBlockedContact(blockHolder.number.text.toString())
                        fragment.macAddressHash = NetworkUtils.hashMacAddress(MultiRoleHolder.getInstance().macId)
                        fragment.refresh()
                    } else {
                        AppLogger.getInstance().debug(fragment.contactNumber, fragment.responseBody)
                        Toast.makeText(fragment.activity, R.string.unblock_failure, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val fragment = target as CallWaitingFragment
                // A null body is stored as null and passed to updateCallWaitingUi as is.
                fragment.statusInfo = response.body() as CallWaitingStatusInfo?
                AppLogger.getInstance().debug(fragment.statusInfo.toString(), call.request().toString())
                CallWaitingFragment.updateCallWaitingUi(fragment, fragment.statusInfo)
            }
        }
    }
}
