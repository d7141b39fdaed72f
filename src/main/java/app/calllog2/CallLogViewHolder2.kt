/*
 * Binds one call-log row. It gets a ContactViewModel scoped to the hosting activity and attaches
 * the click listeners for each view, using action codes to tell the handlers apart.
 */
package app.calllog2

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppLogger
import app.binding.CallLogItemBinding
import app.contacts2.ContactViewModel

class CallLogViewHolder2(val adapter: CallLogAdapter, val binding: CallLogItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val root: LinearLayout = binding.root
    val viewModel: ContactViewModel

    init {
        // The view's context must be an AppCompatActivity, or this cast throws.
        val context = this.root.context as AppCompatActivity
        val viewModelProvider = ViewModelProvider(context)
        // ViewModelProvider gives back the same instance to every holder within one activity.
        this.viewModel = viewModelProvider.get(ContactViewModel::class.java)
        // If any step throws NullPointerException, the listeners set before it stay attached and
        // the rest are skipped.
        try {
            binding.frameLayout.setOnClickListener(CallLogClickListener(this, binding, 0))
            // The header gets a tap handler here (expand or toggle) and a long-press handler
            // further down (enter selection).
            binding.headerLayout.setOnClickListener(CallLogClickListener2(adapter, this, binding))
            binding.smsIcon.setOnClickListener(CallLogClickListener(this, binding, 1))
            // Actions 1 and 2 start calls of type 1 and 2 respectively.
            binding.audioCallIcon.setOnClickListener(CallLogClickListener2(this, binding, adapter, 1))
            binding.videoCallIcon.setOnClickListener(CallLogClickListener2(this, binding, adapter, 2))
            binding.detailIcon.setOnClickListener(CallLogClickListener(this, binding, 2))
            binding.headerLayout.setOnLongClickListener(CallLogLongClickListener(adapter, this, 0))
        } catch (e: NullPointerException) {
            var logger = AppLogger.getInstance()
            e.toString()
        }
    }
}
