/*
 * Shows the permission screen layout. Once the activity exists, it creates a ContextHolder and
 * gives focus to the grant-access button, whose clicks go to a ClickRouter of kind 2.
 * showLocationPopup shows a one-button dialog whose click goes to a DialogClickListener of kind 1
 * for this fragment.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.AlertDialogBuilder
import com.galsavik.jioads.instream.audio.ClickRouter
import com.galsavik.jse.R
import fcap.ContextHolder

open class PermissionFragment : Fragment() {
    companion object{
        const val defaultState = 0
    }

    /**
     * This is set only in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionHelper: ContextHolder
    val pendingItems = ArrayList<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.permission_screen, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireActivity throws IllegalStateException if the fragment is not attached at this
        // point.
        permissionHelper = ContextHolder(requireActivity(), 8, 0)
        val button = requireView().findViewById<Button>(R.id.grant_access)
        button.requestFocus()
        button.setOnClickListener(ClickRouter(this, 2))

    }


    fun showLocationPopup(){
        // The message, button text and listener are all set inside apply, so the dialog is fully
        // set up before show runs.
        AlertDialogBuilder(requireContext()).apply {
            setMessage(getString(R.string.location_popup_text))
            setButtonText(getString(R.string.next))
            listener = DialogClickListener(this@PermissionFragment, 1)
        }.show(activity)
    }
}
