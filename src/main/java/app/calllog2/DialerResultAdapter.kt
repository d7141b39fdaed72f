package app.calllog2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.work.c_2
import com.galsavik.jse.R
import com.galsavik.jse.data.model.DialerResult
import dialer.DialerResultBinding

/**
 * The dialer's search results: section titles and matching contacts or recent numbers. A number
 * that is not a known contact is looked up, and ContactInfoObserver fills its name and photo in;
 * searchQuery is the typed text the rows highlight.
 */
class DialerResultAdapter(val activity: AppCompatActivity) :
    ListAdapter<DialerResult, RecyclerView.ViewHolder>(DIFF) {
    var searchQuery: String? = null
    /** The binding of the row being created; DialerViewHolder wires its buttons from it. */
    lateinit var bindingAdapterDialerResult: DialerResultBinding

    fun setItems(items: List<DialerResult>) {
        submitList(ArrayList(items))
    }

    override fun getItemViewType(position: Int): Int = if (getItem(position).isTitle) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val title = TextView(parent.context)
            title.setPadding(24, 16, 24, 8)
            return object : RecyclerView.ViewHolder(title) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialer_result, parent, false)
        bindingAdapterDialerResult = DialerResultBinding.bind(view)
        return DialerViewHolder(this, view as ConstraintLayout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.tag = item
        if (item.isTitle) {
            (holder.itemView as TextView).text = item.name
            return
        }
        val binding = DialerResultBinding.bind(holder.itemView).contact
        binding.name.text = item.name
        binding.number.text = item.number
        val name = item.name
        if (item.isContact && name != null && name.isNotEmpty()) {
            binding.textPhoto.text = c_2.m(name)
            binding.textPhoto.visibility = View.VISIBLE
            binding.photo.visibility = View.GONE
        } else {
            binding.textPhoto.visibility = View.GONE
            binding.photo.visibility = View.VISIBLE
            val number = item.number
            if (number != null) {
                (holder as DialerViewHolder).viewModel.openContactActions(null, number)
                    .observe(activity, ContactInfoObserver(binding, item, holder, this))
            }
        }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<DialerResult>() {
            override fun areItemsTheSame(oldItem: DialerResult, newItem: DialerResult) = oldItem == newItem
            override fun areContentsTheSame(oldItem: DialerResult, newItem: DialerResult) = oldItem == newItem
        }
    }
}
