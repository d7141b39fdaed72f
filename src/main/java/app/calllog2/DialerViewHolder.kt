/*
 * Holder for dialer result rows that fetches the activity-scoped ContactViewModel and wires
 * ItemClickListener type 0 to the detailsButton of the adapter's binding and type 1 to the whole
 * row. Both listeners read the row's tag at click time, and itemView.context must be an
 * AppCompatActivity or the cast throws.
 */
package app.calllog2

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.contacts2.ContactViewModel

class DialerViewHolder(adapter: DialerResultAdapter, itemView: ConstraintLayout) :
    RecyclerView.ViewHolder(itemView) {
    val viewModel: ContactViewModel

    init {
        viewModel = ViewModelProvider(itemView.context as AppCompatActivity)
            .get(ContactViewModel::class.java)
        val binding = adapter.bindingAdapterDialerResult
        binding.detailsButton.setOnClickListener(ItemClickListener(itemView, 0))
        itemView.setOnClickListener(ItemClickListener(itemView, 1))
    }
}
