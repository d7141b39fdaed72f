package app.blocking

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import app.ads3.MultiRoleHolder
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.WelcomeActivity

/**
 * The taps of WelcomeActivity; kind picks the control.
 * 0: the profile picture offers a new photo from the camera (request 1888) or the gallery
 *    (request 1); both come back through the crop screen to onActivityResult.
 * 1: the name box takes the focus and the keyboard.
 * 2: Skip leaves the profile as it is; 3: the submit arrow keeps the typed name as the display
 *    name. Both mark the welcome as done (KEY_TYPE_WELCOME), so later logins go straight to the
 *    main screen, and open it.
 * 4: Start now and 5: Skip close the intro pages.
 */
class WelcomeClickListener(val activity: WelcomeActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.add_photo)
                dialog.setCancelable(true)
                dialog.findViewById<RelativeLayout>(R.id.take_photo).setOnClickListener {
                    dialog.dismiss()
                    activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), activity.cameraRequestCode)
                }
                dialog.findViewById<RelativeLayout>(R.id.mChoose_photo).setOnClickListener {
                    dialog.dismiss()
                    activity.startActivityForResult(
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        activity.galleryRequestCode
                    )
                }
                dialog.show()
            }
            1 -> {
                val box = activity.editName ?: return
                box.requestFocus()
                val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(box, InputMethodManager.SHOW_IMPLICIT)
            }
            2, 3 -> {
                val holder = MultiRoleHolder.getInstance()
                if (kind == 3) {
                    holder.setMobileDeviceName(activity.editName?.text.toString().trim())
                }
                (holder.preferences as SharedPreferences).edit().putBoolean("KEY_TYPE_WELCOME", true).apply()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}
