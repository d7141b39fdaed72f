package com.galsavik.jioads.instream.audio

import android.app.Dialog
import android.view.View

/**
 * Click listener group picked by kind; target is what the kind acts on.
 * 4: the theme popup's cancel button closes the popup (target: the Dialog).
 */
class i_2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            4 -> (target as Dialog).dismiss()
        }
    }
}
