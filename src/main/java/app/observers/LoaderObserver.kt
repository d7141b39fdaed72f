/*
 * Forwards content changes to one of three targets chosen by the constructor: a
 * ContactsCursorLoader, any Loader, or a ContactDetailActivity, with type recording which;
 * onChange casts loader or baseActivity by that value.
 */
package app.observers

import android.database.ContentObserver
import android.os.Handler
import androidx.loader.content.Loader
import loader.ContactsCursorLoader as CursorLoader
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity

class LoaderObserver : ContentObserver {

    constructor(mHandler: Handler, context: ContactDetailActivity) : super(mHandler) {
        type = 2
        this.baseActivity = context
    }

    /**
     * Handler() binds to the calling thread's Looper, so these two constructors need a thread that
     * has one.
     */
    constructor(loader: Loader<*>) : super(Handler()) {
        type = 1
        this.loader = loader
    }

    constructor(loader: CursorLoader) : super(Handler()) {
        type = 0
        this.loader = loader
    }

    /**
     * Loader targets also receive changes they caused themselves; the activity target keeps the
     * ContentObserver default.
     */
    override fun deliverSelfNotifications(): Boolean {
        when (type) {
            0, 1 -> {
                return true
            }

            2 -> {
                return super.deliverSelfNotifications()
            }

            else -> {
                return super.deliverSelfNotifications()
            }
        }
    }

    /**
     * Type 0 requeries only when mContentChanged is set and the cursor is open, storing the result
     * in mRequeried; type 2 only marks the activity for reload.
     */
    override fun onChange(selfChange: Boolean) {
        when (type) {
            0 -> {
                val cursorLoader: CursorLoader = loader as CursorLoader
                if (cursorLoader.mContentChanged) {
                    val cursor = cursorLoader.mCursor
                    if (cursor != null && !cursor.isClosed) {
                        cursorLoader.mRequeried = cursor.requery()
                    }
                }
            }

            1 -> {
                (loader as Loader<*>).onContentChanged()
            }

            2 -> {
                (baseActivity as ContactDetailActivity).needsReload = true
            }
        }
    }

    var baseActivity: ContactDetailActivity? = null
        private set

    var loader: Any? = null
        private set

    val type: Int
}
