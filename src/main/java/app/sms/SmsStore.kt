package app.sms

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import d5.ThreadIdResolver
import model.SmsMessage2
import model.SmsRecord

/**
 * The app's own store of SMS: the messages go to and come from the IMS engine, not the device's
 * SMS provider, so they are kept here (database "sms.db"), one row per conversation (SmsRecord,
 * keyed by the device's thread id for the address) and one per message (SmsMessage2). Each write
 * tells observers of CONTENT_URI.
 */
class SmsStore private constructor(private val context: Context) :
    SQLiteOpenHelper(context, "sms.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE conversations (thread_id INTEGER PRIMARY KEY, address TEXT, body TEXT," +
                    " date INTEGER, type INTEGER, status INTEGER, read INTEGER, unread_count INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER," +
                    " address TEXT, body TEXT, date INTEGER, date_sent INTEGER, type INTEGER," +
                    " status INTEGER, session_id INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun threadOf(threadId: Long, address: String?): Long =
        if (threadId != 0L || address == null) threadId else ThreadIdResolver.getThreadId(context, address)

    private fun changed() = context.contentResolver.notifyChange(CONTENT_URI, null)

    /**
     * Keeps the record as its thread's last message. An unread record adds one to the thread's
     * unread count; a read one (a message sent from here) clears it.
     */
    fun saveConversation(record: SmsRecord) {
        record.threadId = threadOf(record.threadId, record.address)
        val db = writableDatabase
        var unread = 0
        db.rawQuery("SELECT unread_count FROM conversations WHERE thread_id = ?", arrayOf(record.threadId.toString()))
            .use { if (it.moveToFirst()) unread = it.getInt(0) }
        val values = ContentValues()
        values.put("thread_id", record.threadId)
        values.put("address", record.address)
        values.put("body", record.body)
        values.put("date", record.date)
        values.put("type", record.type)
        values.put("status", record.status)
        values.put("read", if (record.read) 1 else 0)
        values.put("unread_count", if (record.read) 0 else unread + 1)
        db.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        changed()
    }

    /** Newest conversation first. The record's id is its thread id. */
    fun conversations(): ArrayList<SmsRecord> {
        val list = ArrayList<SmsRecord>()
        readableDatabase.rawQuery(
            "SELECT thread_id, address, body, date, type, status, read, unread_count FROM conversations ORDER BY date DESC",
            null
        ).use {
            while (it.moveToNext()) {
                val record = SmsRecord()
                record.threadId = it.getLong(0)
                record.id = record.threadId
                record.address = it.getString(1)
                record.body = it.getString(2)
                record.date = it.getLong(3)
                record.type = it.getInt(4)
                record.status = it.getInt(5)
                record.read = it.getInt(6) != 0
                record.unreadCount = it.getInt(7)
                list.add(record)
            }
        }
        return list
    }

    /** Removes the conversations and all their messages. */
    fun deleteConversations(threadIds: List<Long>) {
        val db = writableDatabase
        for (id in threadIds) {
            db.delete("conversations", "thread_id = ?", arrayOf(id.toString()))
            db.delete("messages", "thread_id = ?", arrayOf(id.toString()))
        }
        changed()
    }

    fun markAsRead(threadIds: List<Long>) {
        val values = ContentValues()
        values.put("read", 1)
        values.put("unread_count", 0)
        for (id in threadIds) {
            writableDatabase.update("conversations", values, "thread_id = ?", arrayOf(id.toString()))
        }
        changed()
    }

    /** Stores the message under its thread and gives it its row id. */
    fun insertMessage(message: SmsMessage2): Long {
        message.threadId = threadOf(message.threadId, message.address)
        val values = ContentValues()
        values.put("thread_id", message.threadId)
        values.put("address", message.address)
        values.put("body", message.body)
        values.put("date", message.date)
        values.put("date_sent", message.dateSent)
        values.put("type", message.type)
        values.put("status", message.status)
        values.put("session_id", message.sessionId)
        message.id = writableDatabase.insert("messages", null, values)
        changed()
        return message.id
    }

    /** Oldest message first. */
    fun messages(threadId: Long): ArrayList<SmsMessage2> {
        val list = ArrayList<SmsMessage2>()
        readableDatabase.rawQuery(
            "SELECT _id, thread_id, address, body, date, date_sent, type, status, session_id FROM messages" +
                    " WHERE thread_id = ? ORDER BY date, _id",
            arrayOf(threadId.toString())
        ).use { while (it.moveToNext()) list.add(message(it)) }
        return list
    }

    private fun message(c: Cursor): SmsMessage2 {
        val m = SmsMessage2()
        m.id = c.getLong(0)
        m.threadId = c.getLong(1)
        m.address = c.getString(2)
        m.body = c.getString(3)
        m.date = c.getLong(4)
        m.dateSent = c.getLong(5)
        m.type = c.getInt(6)
        m.status = c.getInt(7)
        m.sessionId = c.getLong(8)
        return m
    }

    fun updateStatus(id: Long, status: Int) {
        val values = ContentValues()
        values.put("status", status)
        writableDatabase.update("messages", values, "_id = ?", arrayOf(id.toString()))
        changed()
    }

    fun deleteMessages(ids: List<Long>) {
        for (id in ids) {
            writableDatabase.delete("messages", "_id = ?", arrayOf(id.toString()))
        }
        changed()
    }

    companion object {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://com.galsavik.jse.sms/messages")

        private var instance: SmsStore? = null

        @JvmStatic
        fun getInstance(context: Context): SmsStore =
            synchronized(this) {
                // A new application (as in each test run) gets its own store.
                val current = instance
                if (current != null && current.context === context.applicationContext) current
                else SmsStore(context.applicationContext).also { instance = it }
            }
    }
}
