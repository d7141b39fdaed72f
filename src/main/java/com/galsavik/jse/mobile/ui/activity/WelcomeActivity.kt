/*
 * Runs in one of two modes. When opened with "isFromSettingPage" true it shows the intro pager.
 * Otherwise it shows the self-registration form, with profile image, name entry, skip and submit,
 * and the fixed-line number. Each layout is checked view by view, and the first missing required
 * id throws with its resource name. A photo from the gallery or camera goes to CropImageActivity,
 * and a successful crop loads the profile image from the stored profile path.
 */
package com.galsavik.jse.mobile.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.galsavik.jioads.jioreel.tracker.model.b_2
import com.galsavik.jse.R
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.analytics.AppLogger
import databinding.ActivityIntroBinding
import databinding.SelfRegistrationBinding
import helpers.IntroPagerAdapter
import app.blocking.NameInputWatcher
import app.blocking.WelcomeClickListener
import kotlin.jvm.internal.Ref
import app.ads3.MultiRoleHolder
import androidx.viewbinding.ViewBindings

class WelcomeActivity : BaseActivity() {

    /**
     * The form fields stay null in intro mode, since only the registration branch assigns them.
     */
    var profileImage: ImageView? = null
    /**
     * Holds the gallery or camera image URI, and is cleared when the crop is cancelled.
     */
    var imageUri: Uri? = null
    var skipOption: TextView? = null
    var submitButton: ImageButton? = null
    var editName: EditText? = null
    var fixedLineNumber: TextView? = null
    /**
     * Assigned only after every required registration view is found.
     */
    lateinit var binding: SelfRegistrationBinding
    lateinit var bindingIntro: ActivityIntroBinding

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Request codes tell the camera, gallery and crop results apart in onActivityResult.
     */
    val cameraRequestCode = 1888
    val galleryRequestCode = 1
    val cropRequestCode = 300

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful gallery pick must carry data, and its URI string is passed as "ImgUri" to
        // the crop screen.
        if(requestCode == galleryRequestCode && resultCode == android.app.Activity.RESULT_OK){
            imageUri = data!!.data
            val imgUri = imageUri.toString()
            val intent = Intent(this, CropImageActivity::class.java)
            intent.putExtra("ImgUri", imgUri)
            // EXTRA_VIDEO_QUALITY is sent as 1 to the crop screen along with the image.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            startActivityForResult(intent, cropRequestCode)
        }
        // The camera returns its image in the "data" extra. Any exception here, such as a failed
        // cast when that extra is missing, is logged and no crop is started.
        if (requestCode == cameraRequestCode && resultCode == android.app.Activity.RESULT_OK) {
            try {
                val bitmap = data?.extras?.get("data") as Bitmap
                // The URI returned by b_2.y0 becomes imageUri and is passed on to the crop screen.
                imageUri = b_2.y0(this, bitmap)
                val imgUri = imageUri.toString()
                val intent = Intent(this, CropImageActivity::class.java)
                intent.putExtra("ImgUri", imgUri)
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                startActivityForResult(intent, cropRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.getInstance().w("WelcomeActivity", e.toString())
            }
        }
        // On a successful crop, the profile path from MultiRoleHolder goes to b_2.R and the
        // returned bitmap is shown. A cancelled crop drops imageUri.
        if(requestCode == cropRequestCode){
            if(resultCode == android.app.Activity.RESULT_OK){
                val imgPath = MultiRoleHolder.getInstance().getProfilePath()
                val bitmap = b_2.R(imgPath)
                profileImage?.setImageBitmap(bitmap)
            }else if(resultCode == android.app.Activity.RESULT_CANCELED){
                imageUri = null
                AppLogger.getInstance()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intro is shown only when the extra exists and is true; a missing or false extra
        // gives the registration form.
        if (intent.extras != null && intent.extras!!
                .containsKey("isFromSettingPage") && intent.extras!!.getBoolean("isFromSettingPage")
        ) {
            showIntro()
        } else {
            // Inflated without a parent so it can be checked before becoming the content view.
            val view = layoutInflater.inflate(R.layout.self_registration, null, false)
            // Yields the id of the first required child view that is missing from the layout
            val missingId: Int? = run {
                if ((ViewBindings.findChildViewById<View>(view, R.id.call_logo) as ImageView?) == null) return@run R.id.call_logo
                if ((ViewBindings.findChildViewById<View>(view, R.id.desc_layout) as RelativeLayout?) == null) return@run R.id.desc_layout
                if ((ViewBindings.findChildViewById<View>(view, R.id.desc_name) as TextView?) == null) return@run R.id.desc_name
                if ((ViewBindings.findChildViewById<View>(view, R.id.edit_name) as EditText?) == null) return@run R.id.edit_name
                if ((ViewBindings.findChildViewById<View>(view, R.id.fixed_line_number) as TextView?) == null) return@run R.id.fixed_line_number
                // Of the checked views, only image_logo is kept for the binding, along with the
                // root.
                val imageLogo = ViewBindings.findChildViewById<View>(view, R.id.image_logo) as FrameLayout?
                    ?: return@run R.id.image_logo
                if ((ViewBindings.findChildViewById<View>(view, R.id.iv_camera) as ImageView?) == null) return@run R.id.iv_camera
                if ((ViewBindings.findChildViewById<View>(view, R.id.layout_setup_name) as LinearLayout?) == null) return@run R.id.layout_setup_name
                if ((ViewBindings.findChildViewById<View>(view, R.id.profile_image) as ImageView?) == null) return@run R.id.profile_image
                if ((ViewBindings.findChildViewById<View>(view, R.id.skip_option) as TextView?) == null) return@run R.id.skip_option
                if ((ViewBindings.findChildViewById<View>(view, R.id.submit) as ImageButton?) == null) return@run R.id.submit
                if ((ViewBindings.findChildViewById<View>(view, R.id.title_layout) as RelativeLayout?) == null) return@run R.id.title_layout
                if ((ViewBindings.findChildViewById<View>(view, R.id.title_name) as TextView?) == null) return@run R.id.title_name
                if ((ViewBindings.findChildViewById<View>(view, R.id.txt_name) as TextView?) == null) return@run R.id.txt_name
                binding = SelfRegistrationBinding(view as ConstraintLayout, imageLogo)
                null
            }
            if (missingId != null) {
                // Fails at once instead of letting later findViewById calls return null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            setContentView(view)

            // The four WelcomeClickListener codes map to the profile image (0), name field (1),
            // skip (2) and submit (3).
            profileImage = findViewById<ImageView>(R.id.profile_image)
            profileImage?.setOnClickListener(WelcomeClickListener(this,
                0))

            skipOption = findViewById<TextView>(R.id.skip_option)
            submitButton = findViewById<ImageButton>(R.id.submit)
            editName = findViewById<EditText>(R.id.edit_name)
            // The name label is wrapped in a Ref.ObjectRef holder and shared with the text
            // watcher.
            val txtName = Ref.ObjectRef<TextView>()
            val txtNameView: TextView = findViewById(R.id.txt_name)
            txtName.element = txtNameView

            // Submit starts disabled.
            submitButton?.isEnabled = false
            editName?.addTextChangedListener(NameInputWatcher(this,txtName))
            editName?.setOnClickListener(WelcomeClickListener(this,
                1))
            skipOption?.setOnClickListener(WelcomeClickListener(this,
                2))
            submitButton?.setOnClickListener(WelcomeClickListener(this,
                3))

            fixedLineNumber = findViewById<TextView>(R.id.fixed_line_number)
            // fln must be non-null. "+91" is added only if missing, so "12345" becomes "+9112345",
            // and "+9112345" stays as it is.
            var flnText = MultiRoleHolder.getInstance().fln!!
            if (!flnText.startsWith("+91")) {
                flnText = "+91" + flnText
            }
            fixedLineNumber?.text = flnText
        }
    }

    /**
     * Builds the intro screen. A missing required view throws the same way as in the registration
     * form, and the binding is used only after the check passes.
     */
    fun showIntro() {
        val view = layoutInflater.inflate(R.layout.activity_intro, null, false)
        // Yields the id of the first required child view that is missing from the layout
        val missingId: Int? = run {
            if ((ViewBindings.findChildViewById<View>(view, R.id.indicator1) as ImageView?) == null) return@run R.id.indicator1
            val indicator2 = ViewBindings.findChildViewById<View>(view, R.id.indicator2) as ImageView?
                ?: return@run R.id.indicator2
            val indicator3 = ViewBindings.findChildViewById<View>(view, R.id.indicator3) as ImageView?
                ?: return@run R.id.indicator3
            val indicator4 = ViewBindings.findChildViewById<View>(view, R.id.indicator4) as ImageView?
                ?: return@run R.id.indicator4
            val indicator5 = ViewBindings.findChildViewById<View>(view, R.id.indicator5) as ImageView?
                ?: return@run R.id.indicator5
            val indicatorLayout = ViewBindings.findChildViewById<View>(view, R.id.indicator_layout) as LinearLayout?
                ?: return@run R.id.indicator_layout
            val pager = ViewBindings.findChildViewById<View>(view, R.id.pager) as ViewPager?
                ?: return@run R.id.pager
            val skip = ViewBindings.findChildViewById<View>(view, R.id.skip) as TextView?
                ?: return@run R.id.skip
            val startNow = ViewBindings.findChildViewById<View>(view, R.id.start_now) as Button?
                ?: return@run R.id.start_now
            bindingIntro = ActivityIntroBinding(
                view as RelativeLayout, indicator2, indicator3, indicator4, indicator5,
                indicatorLayout, pager, skip, startNow
            )
            null
        }
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(bindingIntro.root)
        // The pager adapter is built with the base context rather than the activity.
        val adapter = IntroPagerAdapter(baseContext)
        bindingIntro.pager.setAdapter(adapter)
        // Page changes are reported to PageChangeListener code 1.
        bindingIntro.pager.addOnPageChangeListener(PageChangeListener(this, 1))
        // "Start now" uses listener code 4 and skip uses code 5.
        bindingIntro.startNow.setOnClickListener(
            WelcomeClickListener(
                this,
                4
            )
        )
        bindingIntro.skip.setOnClickListener(
            WelcomeClickListener(
                this,
                5
            )
        )
    }
}
