package app.calllog2

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The recents tab's call-type filter (all, received, missed, outgoing). spinnerId is the id of the
 * spinner it fills; the rows use the platform's spinner item layouts.
 */
class CallTypeSpinnerAdapter(context: Context, val spinnerId: Int, types: MutableList<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, types) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
