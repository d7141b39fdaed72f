/*
 * Holds one contact row's binding and its adapter, both read back in onBindViewHolder; the init
 * block attaches click and long-click listeners built from the adapter, this holder and the value
 * 1.
 */
package app.calllog2

import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatBubbleBinding
import com.galsavik.jse.mobile.adapter.ContactClickListener

class ContactViewHolder(
    val adapter: ContactAdapter2,
    val binding: ChatBubbleBinding
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(ContactClickListener(adapter, this, 1))
        binding.root.setOnLongClickListener(CallLogLongClickListener(adapter, this, 1))
    }

    companion object {
        const val VIEW_TYPE_CONTACT = 0
    }
}
