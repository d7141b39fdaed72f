package app.calllog2

import android.view.View
import app.settings.ContactListShareFragment
import app.settings.DiscoveryFragment
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import model.ContactModel

/**
 * A tap on a set-top box of the discovery list (ContactAdapter view type 0, whose listener is the
 * DiscoveryFragment): the box becomes the share target of the contact share screen, which goes on
 * to the contact selection.
 */
class DeviceClickListener(val adapter: ContactAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = adapter.listener as DiscoveryFragment
        val activity = fragment.requireActivity() as ContactShareActivity
        activity.serverInfo = (adapter.items as ArrayList<*>)[position] as ContactModel
        activity.showFragment(ContactListShareFragment(), "contactListShareFragment", true)
    }
}
