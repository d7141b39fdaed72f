package app.view

import android.content.Context

/**
 * A view of the app's presenters (CallController and the call handlers): anything that can hand
 * them a Context. Screens and the foreground service implement it through ViewCallback.
 */
interface BaseView {
    val context: Context
}
