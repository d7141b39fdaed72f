package app.calllog2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import model.PhoneNumber

/**
 * Click on a number row's action of the contact detail screen; kind 1 is the copy icon, which puts
 * the number on the clipboard.
 */
class AdapterClickListener(
    val adapter: ContactAdapter,
    val kind: Int,
    val holder: RecyclerView.ViewHolder,
    val phoneNumber: PhoneNumber
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val context = holder.itemView.context
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("number", phoneNumber.number))
                Toast.makeText(context, phoneNumber.number, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
