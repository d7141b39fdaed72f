package loader

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.loader.content.CursorLoader

/**
 * Loads the starred contacts (the favourites strip), by name. The loader keeps the cursor it last
 * delivered in mCursor; mContentChanged and mRequeried are the state app.observers.LoaderObserver
 * works on when it watches this loader.
 */
class ContactsCursorLoader(context: Context?, uri: Uri, projection: Array<String>) : CursorLoader(
    context!!, uri, projection, ContactsContract.Contacts.STARRED + " = ?", arrayOf("1"),
    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC"
) {
    @JvmField var mCursor: Cursor? = null
    @JvmField var mContentChanged = false
    @JvmField var mRequeried = false

    override fun deliverResult(cursor: Cursor?) {
        mCursor = cursor
        super.deliverResult(cursor)
    }

    override fun onContentChanged() {
        mContentChanged = true
        super.onContentChanged()
    }

    companion object {
        @JvmField
        val projection = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.STARRED
        )
    }
}
