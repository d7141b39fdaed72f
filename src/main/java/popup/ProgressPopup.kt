package popup

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * The app's "please wait" popup: a spinner with a message, shown while a request to the gateway
 * runs. It holds its screen weakly and shows nothing once that screen is gone or finishing.
 */
class ProgressPopup(private val contextRef: WeakReference<out Context?>, private val message: String?) {
    private var dialog: Dialog? = null

    fun show() {
        val context = contextRef.get() ?: return
        if (context is android.app.Activity && context.isFinishing) {
            return
        }
        val popup = dialog ?: Dialog(context).also { created ->
            created.requestWindowFeature(Window.FEATURE_NO_TITLE)
            created.setCancelable(false)
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER_VERTICAL
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            layout.setPadding(padding, padding, padding, padding)
            layout.addView(ProgressBar(context))
            val text = TextView(context)
            text.text = message
            text.setPadding(padding, 0, 0, 0)
            layout.addView(text)
            created.setContentView(layout)
            dialog = created
        }
        popup.show()
    }

    fun hide() {
        dismiss()
    }

    fun dismiss() {
        val popup = dialog ?: return
        if (popup.isShowing) {
            popup.dismiss()
        }
    }
}
