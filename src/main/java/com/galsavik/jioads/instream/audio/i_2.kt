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
            // The settings profile photo: camera (0), gallery (1) or remove (2).
            3 -> {
                val fragment = target as app.settings.SettingsFragment
                val dialog = Dialog(fragment.requireActivity())
                dialog.setContentView(com.galsavik.jse.R.layout.add_photo)
                dialog.findViewById<View>(com.galsavik.jse.R.id.take_photo).setOnClickListener(app.settings.PhotoPickerClickListener(fragment, dialog, 0))
                dialog.findViewById<View>(com.galsavik.jse.R.id.mChoose_photo).setOnClickListener(app.settings.PhotoPickerClickListener(fragment, dialog, 1))
                dialog.findViewById<View>(com.galsavik.jse.R.id.late_3).setOnClickListener(app.settings.PhotoPickerClickListener(fragment, dialog, 2))
                dialog.show()
            }
            4 -> (target as Dialog).dismiss()
        }
    }
}
