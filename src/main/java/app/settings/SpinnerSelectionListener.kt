/*
 * Resets the call log screen whenever a spinner item is picked. It clears MultiRoleHolder's recent
 * selection flag, resets the action bar title, drops any selection, highlight and selection mode
 * in the adapter, and reloads the cached call logs. The picked position is never read, so every
 * choice gives the same reset.
 */
package app.settings

import android.view.View
import android.widget.AdapterView
import app.ads3.MultiRoleHolder
import com.galsavik.jse.mobile.ui.activity.MainActivity

class SpinnerSelectionListener(val fragment: CallLogFragment) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        MultiRoleHolder.getInstance().setRecentSelection(false)
        val listener = fragment.host
        if (listener != null) {
            (listener as MainActivity).updateActionBarTitle(0)
        }
        fragment.callLogAdapter.selectedItems.clear()
        fragment.callLogAdapter.highlightText = null
        fragment.callLogAdapter.selectionMode = false
        fragment.callLogAdapter.notifyDataSetChanged()
        // The reload is skipped while allCallLogs is still null.
        if (fragment.allCallLogs != null) {
            fragment.updateCallLogs(fragment.allCallLogs!!)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
}
