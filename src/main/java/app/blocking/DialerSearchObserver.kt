/*
 * Adds dialer search results to the activity's shared searchResults list, or fills one
 * blocked-list row. The contact and recent-call branches each append their section and set their
 * own done flag. Whichever finishes second sees the other's flag and passes the combined list to
 * the search adapter in one setItems call. The order of the two sections follows the order in
 * which the two observers fire.
 */
package app.blocking

import androidx.lifecycle.Observer
import com.galsavik.jse.R
import com.galsavik.jse.data.model.DialerResult
import com.galsavik.jse.mobile.ui.activity.DialerActivity
import model.Contact as ContactDetails
import entity.CallLogEntry as RecentCall
import app.analytics.AppLogger
import app.calllog2.ContactAdapter
import app.settings.BlockContactFragment
import app.settings.BlockContactHolder

import java.util.HashSet
import java.util.regex.Pattern

/**
 * Handles three observed results, chosen by type: 0 is contact search, 1 is recent-call search,
 * and any other value binds a contact name to a blocked-list row. The casts of target and
 * payload must match type.
 */
class DialerSearchObserver(
    val target: Any,
    val payload: Any,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val activity = target as DialerActivity
                val query = payload as String
                val registeredSearchResults = value as List<DialerResult>?

                val registeredCombinations = HashSet<DialerResult>()
                // Local keypad matching: each typed digit becomes a class of that digit plus its
                // letters, so query "26" builds ".*[2abc][6mno].*", which matches any contactMap
                // key containing "am", "co", "26" and so on.
                if (activity.contactMap.isNotEmpty()) {
                    val allPair = activity.contactMap
                    // Keypad characters for each digit
                    val p3 = arrayOf("[0]", "[1]", "[2abc]", "[3def]", "[4ghi]", "[5jkl]", "[6mno]", "[7pqrs]", "[8tuv]", "[9wxyz]")
                    var phoneRegex = ".*" // Any prefix
                    for (i in query.indices) {
                        try {
                            // Characters such as '*', '#' or '+' make toInt throw
                            // NumberFormatException and are skipped, so they add nothing to the
                            // pattern.
                            val p3List = p3[query[i].toString().toInt()]
                            if (p3List != null) phoneRegex += p3List
                        } catch (e: java.lang.NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // Flag 2 is Pattern.CASE_INSENSITIVE, so upper-case letters in keys match the
                    // lower-case classes; an all-symbol query leaves ".*.*", which matches every
                    // key.
                    val pattern = Pattern.compile("$phoneRegex.*", 2)
                    val matcher = pattern.matcher("")
                    val resultSet = HashSet<DialerResult>()
                    for (key in allPair.keys)
                    {
                        // reset points the one compiled matcher at each key in turn, and matches()
                        // needs the whole key to fit the pattern.
                        matcher.reset(key)
                        if (matcher.matches()) {
                            resultSet.add(allPair[key] as DialerResult)
                        }
                    }
                    registeredCombinations.addAll(resultSet)
                }

                if (registeredSearchResults != null && registeredSearchResults.isNotEmpty()) {
                    registeredCombinations.addAll(registeredSearchResults)
                }

                // The contact header is always added, even with no matches, while the recent-call
                // header is added only when that branch has rows.
                activity.searchResults.add(DialerResult("Searches From contacts"))
                activity.searchResults.addAll(registeredCombinations)
                activity.isContactSearchDone = true
                if (activity.isRecentSearchDone) {
                    activity.getSearchAdapter()
                        .setItems(activity.searchResults)
                }
                val submittedList = activity.getSearchAdapter()
                if (query != null) {
                    submittedList.searchQuery = query
                    AppLogger.getInstance()
                    submittedList.notifyDataSetChanged()
                }
            }

            1 -> {
                val activity = target as DialerActivity
                val query = payload as String

                val foundItems = value as List<RecentCall>?
                val searchResults: MutableList<DialerResult> = ArrayList()
                // The observed list must be non-null here; a null value throws.
                foundItems!!.forEach { foundItem ->
                    val dialerResult = DialerResult(
                        foundItem.number,
                        foundItem.number,
                        null
                    )
                    // Each log entry becomes a row built from its number; entries without a number
                    // are dropped, and a row equal to one already collected is skipped.
                    if (!searchResults.contains(dialerResult) && foundItem.number != null) {
                        searchResults.add(dialerResult)
                    }
                }
                if (searchResults.isNotEmpty()) {
                    activity.searchResults.add(DialerResult(activity.getString(R.string.recently_contacted)))
                    activity.searchResults.addAll(searchResults)
                }

                activity.isRecentSearchDone = true
                if (activity.isContactSearchDone) {
                    activity.getSearchAdapter()
                        .setItems(activity.searchResults)
                }


                val submittedList = activity.getSearchAdapter()
                if (query != null) {
                    submittedList.searchQuery = query
                    AppLogger.getInstance()
                    submittedList.notifyDataSetChanged()
                }
            }

            else -> {
                // A non-empty contact name is shown; a null contact, a null name or an empty name
                // sets the text to "", so the row never keeps an earlier name.
                val dialogActivity = target as ContactAdapter
                val viewHolder = payload as BlockContactHolder
                val dialerResult = value as ContactDetails?


                if (dialerResult != null && dialerResult.name != null && !dialerResult.name!!.isEmpty()) {
                    dialogActivity.extra as BlockContactFragment
                    viewHolder.name.text = dialerResult.name
                } else {
                    viewHolder.name.text = ""
                }
            }
        }
    }
}
