/*
 * Merges call records from two sources: a Room-backed store of the app's own calls (cpCallLogDao)
 * and the system call log, read through a content resolver. Lookups by phone number run in chunks,
 * each chunk becoming one IN query with bound arguments and a cap on rows kept. Number-variant
 * lookups also query the local store with prefix variants built here. Text search gathers the
 * numbers of contacts whose name matches, then unions local rows, system rows matching name or
 * number, and system rows for those contact numbers. Results that combine sources are re-sorted
 * newest first by date.
 */
package app.calllog

import android.database.sqlite.SQLiteException
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.work.c_2
import app.analytics.AppLogger
import calllog.CallLogDataSource
import calllog.ContactQueryHelper
import com.galsavik.jse.App
import calllog.CallLogStore
import entity.CallLogEntry
import model.PhoneNumber

/**
 * dataSource supplies the system call-log URI, projection, context and the sortOrder used below;
 * cpCallLogDao is the local store and also exposes the Room database that the search queries
 * directly.
 */
class CallLogRepository(val dataSource: CallLogDataSource, val cpCallLogDao: CallLogStore) {
    /**
     * Built once per repository from the application context; only its context is used here, to
     * reach the contacts provider.
     */
    private val contactDataSource = ContactQueryHelper(App.getAppContext())

    /** Stores a call of the app in the local table and returns its rowId. */
    fun insert(cpCallLog: CallLogEntry): Long = cpCallLogDao.insert(cpCallLog)

    /**
     * Returns system call-log rows whose NUMBER is among the strings c_2.l gives for each number.
     * Numbers are handled in chunks of 496, one query per chunk, keeping at most 50 rows per
     * chunk, so 1,000 numbers (chunks of 496, 496 and 8) yield at most 150 rows. Rows stay in
     * per-chunk order and are not re-sorted across chunks.
     */
    suspend fun fetchCallLogsByNumbers(phoneNumbers: List<PhoneNumber>): List<CallLogEntry> {
        val mixedList = mutableListOf<CallLogEntry>()
        // Each number adds two placeholders, so a chunk of 496 writes at most 992 placeholders,
        // below SQLite's long-standing limit of 999 host parameters.
        for (phoneNumberChunk in phoneNumbers.chunked(496)) {
            AppLogger.instance.d("phoneNumberChunk", "${phoneNumberChunk.size} / ${phoneNumbers.size}")
            val callLogs = mutableListOf<CallLogEntry>()
            // Inside this block `this` is the builder, so the selection string below embeds the
            // placeholder text it collects.
            with(StringBuilder(phoneNumberChunk.size * 4)) {
                val variantsPhoneNumbers = mutableListOf<String>()
                phoneNumberChunk.forEachIndexed { index, phoneNumber ->
                    if (c_2.l(phoneNumber.number).isNotEmpty()) {
                        // The comma depends on what is already written, so numbers skipped for
                        // having no results leave no stray comma.
                        if (length > 0) append(',')
                        append("?,?")
                        variantsPhoneNumbers.addAll(c_2.l(phoneNumber.number))
                    }
                }
                if (variantsPhoneNumbers.isNotEmpty()) {
                    // Sets sortOrder on the shared dataSource, then passes it back as the query's
                    // order argument.
                    dataSource.sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER
                    // query may return null, in which case this chunk contributes nothing.
                    val cursor = dataSource.context.contentResolver.query(
                        dataSource.callLogUri,
                        dataSource.projection,
                        "${CallLog.Calls.NUMBER} IN ($this)",
                        variantsPhoneNumbers.toTypedArray(),
                        dataSource.sortOrder
                    )
                    var added = 0
                    cursor?.apply {
                        if (count > 0) {
                            // The default sort order is newest first, so the 50 rows kept are the
                            // most recent in the chunk.
                            while (moveToNext() && added < 50) {
                                callLogs.add(CallLogDataSource.fromCursor(this))
                                ++added
                            }
                        }
                        close()
                    }
                }
            }
            mixedList.addAll(callLogs)
        }
        return mixedList
    }

    /**
     * With includeAll false, only the system log is returned, in whatever order dataSource gives.
     * With true, the local store's rows are added and the union is sorted by date descending.
     */
    suspend fun getCallLogs(includeAll: Boolean) : List<CallLogEntry> {
        if (includeAll) {
            val mixedList = mutableListOf<CallLogEntry>()
            mixedList.addAll(cpCallLogDao.getAllCallLogs())
            mixedList.addAll(dataSource.getCallLogs())
            if(mixedList.size > 1) {
                // o2 is compared against o1, which gives descending dates, for example 300, 200,
                // 100.
                mixedList.sortWith(
                    Comparator { o1, o2 -> (o2.date).compareTo(o1.date) }
                )
            }
            return mixedList
        }
        return dataSource.getCallLogs()
    }

    /**
     * Expands each non-null number into six prefix forms for the local store. The system log is
     * searched by fetchCallLogsByNumbers with the original numbers.
     */
    suspend fun getCallLogsWithNumberVariants(phoneNumbers: List<PhoneNumber>): List<CallLogEntry> {
        val combinedCallLogs = mutableListOf<CallLogEntry>()
        val variants = mutableListOf<String>()
        phoneNumbers.forEach { phoneNumber ->
            phoneNumber.number?.let { number ->
                variants.apply {
                    // Example: "+91 98765 43210" loses its spaces to give "+919876543210", has no
                    // leading 0, loses "+91" to give "9876543210", and has no "+" left. "098765
                    // 43210" also ends as "9876543210", through the leading-0 step.
                    val cleanedNumber = number.replace(" ", "")
                        .let { if (it.startsWith("0")) it.replaceFirst("0", "") else it }
                        .replace("+91", "")
                        .let { if (it.startsWith("+")) it.substring(1) else it }

                    add(cleanedNumber) // Without prefix
                    add("0$cleanedNumber") // With 0 prefix
                    add("+91$cleanedNumber") // With +91 prefix
                    add("91$cleanedNumber") // Without + but with 91 prefix
                    add("+91 $cleanedNumber") // With +91 prefix and space
                    add("+$cleanedNumber") // With + prefix
                }
            }
        }

        // Duplicates found in both sources are kept, and the sort below discards the insertion
        // order.
        combinedCallLogs.addAll(cpCallLogDao.getByNumbers(variants))
        combinedCallLogs.addAll(this.fetchCallLogsByNumbers(phoneNumbers))

        if (combinedCallLogs.size > 1) {
            combinedCallLogs.sortWith(Comparator { o1, o2 -> (o2.date).compareTo(o1.date) })
        }

        return combinedCallLogs
    }

    /**
     * Matches query as a substring against contact names, stored numbers, and system cached names
     * and numbers. Hits go into a HashSet, so entries that CallLogEntry treats as equal appear
     * once, and the result is returned newest first.
     */
    suspend fun searchCallLogsAndContacts(query: String) : List<CallLogEntry> {
        val callLogs = mutableListOf<CallLogEntry>()
        val series = HashSet<CallLogEntry>()
        // Numbers of matching contacts with separators removed, reused for the local lookup and
        // for getCallLogsByRawNumbers.
        val containsPhoneNumbers = ArrayList<String>()
        // Phone numbers of contacts whose display name matches the query
        try {
            // data1 and display_name are the raw names of the number and contact-name columns. The
            // query text is bound rather than concatenated, with % wildcards on both sides.
            contactDataSource.context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf("data1"),
                "display_name LIKE ?",
                arrayOf("%$query%"),
                null
            )?.let { cursor ->
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val phoneNumber = cursor.getString(cursor.getColumnIndex("data1"))
                        // The check still passes at size 995, so the list can reach 996 numbers,
                        // which getCallLogsByRawNumbers splits into chunks of 496, 496 and 4.
                        if (phoneNumber != null && containsPhoneNumbers.size <= 995) {
                            // Strips parentheses, hyphens and whitespace: "(022) 555-1234" becomes
                            // "0225551234".
                            containsPhoneNumbers.add(phoneNumber.replace("[()\\s-]+".toRegex(), ""))
                        }
                    }
                }
                cursor.close()
            }
        } catch (e: SQLiteException) {
            AppLogger.instance.d("searchCallLogsAndContacts", "${e.message}")
            e.printStackTrace()
        }

        series.addAll(cpCallLogDao.getByNumbers(containsPhoneNumbers))

        // Stored call logs whose number matches the query
        val searchQuery = RoomSQLiteQuery.acquire("SELECT * FROM cp_call_log where number LIKE ? ORDER BY date DESC", 1)
        searchQuery.bindString(1, "%$query%")
        val database = cpCallLogDao.database
        // Room's guard that throws if a suspending transaction is open on this thread.
        database.assertNotSuspendingTransaction()
        val cursor = database.query(searchQuery)
        // The finally block closes the cursor and releases the acquired query even if a column
        // lookup throws. getColumnIndexOrThrow throws when a named column is absent.
        val logs = try {
            val indexId = getColumnIndexOrThrow(cursor, "rowId")
            val indexNumber = getColumnIndexOrThrow(cursor, "number")
            val indexCallDate = getColumnIndexOrThrow(cursor, "date")
            val indexCallDuration = getColumnIndexOrThrow(cursor, "duration")
            val indexCallType = getColumnIndexOrThrow(cursor, "callType")
            val indexFeatureType = getColumnIndexOrThrow(cursor, "audioVideoType")
            val indexBlockType = getColumnIndexOrThrow(cursor, "cBlocked")
            val indexIsConference = getColumnIndexOrThrow(cursor, "isConference")
            val indexIsSeen = getColumnIndexOrThrow(cursor, "isSeen")
            val result = ArrayList<CallLogEntry>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    CallLogEntry().also {
                        it.rowId = cursor.getInt(indexId)
                        // Only number is read as nullable. Integer flags become Boolean by
                        // comparing with 0.
                        it.number = if (cursor.isNull(indexNumber)) null else cursor.getString(indexNumber)
                        it.date = cursor.getLong(indexCallDate)
                        it.duration = cursor.getLong(indexCallDuration)
                        it.callType = cursor.getInt(indexCallType)
                        it.audioVideoType = cursor.getInt(indexFeatureType)
                        it.cBlocked = cursor.getInt(indexBlockType)
                        it.isConference = cursor.getInt(indexIsConference) != 0
                        it.isSeen = cursor.getInt(indexIsSeen) != 0
                    }
                )
            }
            result
        } finally {
            cursor.close()
            searchQuery.release()
        }
        series.addAll(logs)

        // The null projection reads all columns, and no row cap applies here, unlike in the
        // chunked lookups.
        dataSource.context.contentResolver.query(
            dataSource.callLogUri,
            null,
            "${CallLog.Calls.CACHED_NAME} like ? OR ${CallLog.Calls.NUMBER} like ?",
            arrayOf("%$query%", "%$query%"),
            CallLog.Calls.DEFAULT_SORT_ORDER
        )?.let {
            if (it.count > 0) {
                while (it.moveToNext()) {
                    series.add(CallLogDataSource.fromCursor(it))
                }
            }
            it.close()
        }

        // Adds system rows for the contact-derived numbers, so a contact found by name also brings
        // in its calls.
        series.addAll(this@CallLogRepository.getCallLogsByRawNumbers(containsPhoneNumbers))

        // The set has no order, so the sort below restores newest first.
        callLogs.addAll(series)
        if (callLogs.size > 1) {
            callLogs.sortWith(
                Comparator { o1, o2 -> (o2.date).compareTo(o1.date) }
            )
        }
        return callLogs
    }

    /**
     * The same chunked, 50-rows-per-chunk lookup as fetchCallLogsByNumbers, but over raw strings
     * and returning a mutable list.
     */
    suspend fun getCallLogsByRawNumbers(phoneNumbers: List<String>): MutableList<CallLogEntry> {
        val mixedList = mutableListOf<CallLogEntry>()
        for (phoneNumberChunk in phoneNumbers.chunked(496)) {
            AppLogger.instance.d("phoneNumberChunk", "${phoneNumberChunk.size} / ${phoneNumbers.size}")
            val callLogs = mutableListOf<CallLogEntry>()
            with(StringBuilder(phoneNumberChunk.size * 4)) {
                val variantsPhoneNumbers = mutableListOf<String>()
                phoneNumberChunk.forEachIndexed { index, number ->
                    if (c_2.l(number).isNotEmpty()) {
                        if (index > 0) append(',')
                        append("?,?")
                        variantsPhoneNumbers.addAll(c_2.l(number))
                    }
                }
                if (variantsPhoneNumbers.isNotEmpty()) {
                    dataSource.sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER
                    // Drop the leading comma left when the first number had no variants
                    val placeholders = if (startsWith(",")) substring(1) else toString()
                    val cursor = dataSource.context.contentResolver.query(
                        dataSource.callLogUri,
                        dataSource.projection,
                        "${CallLog.Calls.NUMBER} IN ($placeholders)",
                        variantsPhoneNumbers.toTypedArray(),
                        dataSource.sortOrder
                    )
                    var added = 0
                    cursor?.apply {
                        if (count > 0) {
                            while (moveToNext() && added < 50) {
                                callLogs.add(CallLogDataSource.fromCursor(this))
                                ++added
                            }
                        }
                        close()
                    }
                }
            }
            mixedList.addAll(callLogs)
        }
        return mixedList
    }
}
