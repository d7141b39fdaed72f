/*
 * Builds the manage screen by inflating fragment_manage_fln and looking up four required child
 * views by hand before wrapping them in a ListItemBinding. After that, it fills the list with the
 * strings saved under the "WHITELIST" preference and shows the value of getMacId. onCreateView
 * must succeed before onViewCreated runs, because onViewCreated reads the lateinit binding.
 */
package app.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads3.MultiRoleHolder
import app.binding.ListItemBinding
import app.calllog2.ContactAdapter
import androidx.viewbinding.ViewBindings
import com.galsavik.jse.R

class ManageFragment : Fragment() {

    lateinit var bindingManageFln : ListItemBinding
    lateinit var manageAdapter: ContactAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_manage_fln, container, false)
        // missingId always holds the ID of the lookup being tried, so when one fails the exception
        // names the first view that is absent; if config is found but identifier is not, the
        // message names identifier.
        var missingId = R.id.config
        val config = ViewBindings.findChildViewById<View>(view, R.id.config) as TextView?
        if (config != null) {
            missingId = R.id.identifier
            val identifier = ViewBindings.findChildViewById<View>(view, R.id.identifier) as TextView?
            if (identifier != null) {
                missingId = R.id.identifier_title
                val identifierTitle = ViewBindings.findChildViewById<View>(view, R.id.identifier_title) as TextView?
                if (identifierTitle != null) {
                    missingId = R.id.recycle
                    val recycle = ViewBindings.findChildViewById<View>(view, R.id.recycle) as RecyclerView?
                    if (recycle != null) {
                        bindingManageFln = ListItemBinding(view as ConstraintLayout, config, identifier, identifierTitle, recycle, 3)
                        // The returned root is the inflated view, cast to ConstraintLayout when
                        // the binding was built.
                        return bindingManageFln.constraintRoot
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/entry" name, which makes the message point
        // to the exact layout ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageAdapter = ContactAdapter(5)
        with(bindingManageFln){
            (photo as RecyclerView).adapter = manageAdapter
            val holder = MultiRoleHolder.getInstance()
            val whiteList = ArrayList<String>()
            // When the key is absent, getStringSet returns null, so the list stays empty and the
            // adapter gets no entries rather than a null.
            val stringSet = (holder.preferences as SharedPreferences).getStringSet("WHITELIST", null)
            if (stringSet != null) {
                whiteList.addAll(stringSet)
            }
            // The set is copied into a new list, and the adapter gets it in whatever order the set
            // iterates.
            manageAdapter.setEntities(whiteList)
            (textProfile as TextView).text = MultiRoleHolder.getInstance().getMacId()
        }
    }


}
