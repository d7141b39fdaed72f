package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemBinding
import app.blocking.ContactUploadRoutine
import app.contacts2.ContactViewModel
import androidx.viewbinding.ViewBindings
import com.galsavik.jioads.instream.audio.ClickRouter
import com.galsavik.jse.R
import com.galsavik.jse.mobile.adapter.ContactShareAdapter
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.mobile.ui.activity.ObserverDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.Contact

/**
 * Lists contacts to pick for sharing. Picks live in the adapter's selectedContacts map and are
 * handed to ContactShareActivity on send.
 */
class ContactListShareFragment : Fragment() {

    lateinit var binding: ListItemBinding

    val contacts = ArrayList<Contact>()
    lateinit var adapter : ContactShareAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so binding is already set and frameLayout can take the adapter.
        adapter = ContactShareAdapter()
        (binding.frameLayout as RecyclerView).adapter = adapter

        val viewModel = androidx.lifecycle.ViewModelProvider(this).get(ContactViewModel::class.java) as ContactViewModel
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed even if the
        // fragment stays.
        viewModel.loadContacts().observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
        binding.photo.setOnClickListener(ClickRouter(this, 1))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and neither search nor send appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {


        inflater.inflate(R.menu.contact_share, menu)

        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // Integer.MAX_VALUE lifts the default width cap so the expanded search field can fill the
        // toolbar.
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.findViewById<EditText>(R.id.search_src_text).hint = "Search for name or number in Contact"
        searchView.findViewById<ImageView>(R.id.search_button).setImageResource(2131231007)

        searchView.setOnQueryTextListener(SearchQueryListener(this, 1))
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.send_contact ->{
                // Values are copied out of the map before it is cleared below, so the activity
                // keeps the chosen contacts.
                adapter.selectedContacts.values.toList().let {

                    if (it.size > 0) {

                        it.toMutableList().apply {
                            val shareActivity = activity as ContactShareActivity
                            // Clearing first replaces any earlier selection instead of appending
                            // to it.
                            shareActivity.contactsToShare.clear()
                            shareActivity.contactsToShare.addAll(this)

                            // The upload routine is built on a Default-dispatcher coroutine, and
                            // the selection is cleared without waiting for it.
                            GlobalScope.launch(Dispatchers.Default) {
                                ContactUploadRoutine(shareActivity)
                            }
                            adapter.selectedContacts.clear()
                        }
                    } else{
                        // With nothing selected only a toast is shown and nothing is sent.
                        Toast.makeText(activity,"Please select contact",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Every item, send_contact included, returns the superclass result.
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {


        val view = inflater.inflate(R.layout.contact_list_share_fragment, group, false)
        // viewId always holds the view being looked up, so the exception below names the first
        // missing one.
        var viewId = R.id.recycler_view
       val view1=ViewBindings.findChildViewById<RecyclerView?>(
            view,
            R.id.recycler_view
       )
        
            if (view1 != null) {
                viewId = R.id.select_all_checkbox
                val view2=ViewBindings.findChildViewById<ImageView?>(
                    view,
                    R.id.select_all_checkbox
                                                                                                             )
                if (view2 != null) {
                    viewId = R.id.select_progress
                    val view3=ViewBindings.findChildViewById<ProgressBar?>(
                    view,
                    R.id.select_progress
                                                                                                               )
                    if (view3 != null) {
                        viewId = R.id.select_text
                        val view4=ViewBindings.findChildViewById<TextView?>(
                    view,
                    R.id.select_text
                                                                                                            )
                        if (view4 != null) {
                            binding = ListItemBinding((view as ConstraintLayout), view1,view2,view3,view4)
                            return binding.constraintRoot
                        }
                    }
                }
            }
        // Reached only when a required child is absent from the layout.
        val resourceName = view.getResources().getResourceName(viewId);
        throw NullPointerException("Missing required view with ID: ".plus(resourceName));
    }

}
