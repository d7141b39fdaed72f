package com.galsavik.jioads.instreamads.vastparser

import android.view.View
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.LoginActivity

/**
 * App code kept under this package name: runs on the UI thread what an error-coded answer means
 * for its screen. Kind 2 is the login screen's answer to an OTP request (LoginActivity.onError):
 * code 0 means the engine sent the OTP (text is the number it went to) and the progress popup
 * closes; any other code means the OTP typed was not accepted, so the boxes are cleared for a new
 * try and the wrong-OTP message shows.
 */
class ErrorCodeRunnable(val target: Any, val code: Int, val text: String?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            else -> {
                val activity = target as LoginActivity
                activity.progressPopup.hide()
                if (code != 0) {
                    val binding = activity.bindingLogin
                    binding.otpDesc.setText(R.string.wrong_otp_desc)
                    binding.otpDesc.visibility = View.VISIBLE
                    for (box in listOf(binding.otp1, binding.otp2, binding.otp3,
                        binding.otp4, binding.otp5)) {
                        box.text.clear()
                    }
                    binding.otp1.requestFocus()
                }
            }
        }
    }
}
