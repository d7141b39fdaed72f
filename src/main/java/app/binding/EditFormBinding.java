/*
 * Holds the views of a form with five single-character EditTexts, titles, a resend link, a timer
 * and several nested ConstraintLayouts. Only a constructor is provided, so the caller must find
 * every view itself and pass them in the declared order; the constructor stores them unchanged and
 * getRoot returns the first argument.
 */
package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class EditFormBinding implements ViewBinding {
    /**
     * The view getRoot returns; the four other ConstraintLayout fields are nested sections inside
     * it.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout airfiberLayout;
    @NonNull public final ConstraintLayout generateOtpLayout;
    @NonNull public final EditText otp1;
    @NonNull public final EditText otp2;
    @NonNull public final EditText otp3;
    @NonNull public final EditText otp4;
    @NonNull public final EditText otp5;
    @NonNull public final TextView otpDesc;
    /**
     * The LinearLayout that groups otp1 through otp5.
     */
    @NonNull public final LinearLayout otpEditLayout;
    @NonNull public final ConstraintLayout otpLayout;
    @NonNull public final TextView otpTitle1;
    @NonNull public final TextView otpTitle2;
    @NonNull public final ConstraintLayout registerLayout;
    @NonNull public final TextView resendOtp;
    @NonNull public final TextView timer;
    @NonNull public final TextView wifiBg;
    @NonNull public final TextView wifiDesc;
    @NonNull public final TextView wifiName;

    /**
     * Argument order matters. The five ConstraintLayouts, the five EditTexts, and the eight
     * TextViews each share a type, so a swapped argument compiles and quietly binds the
     * wrong view.
     */
    public EditFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout airfiberLayout,
            @NonNull ConstraintLayout generateOtpLayout, @NonNull EditText otp1,
            @NonNull EditText otp2, @NonNull EditText otp3,
            @NonNull EditText otp4, @NonNull EditText otp5,
            @NonNull TextView otpDesc, @NonNull LinearLayout otpEditLayout,
            @NonNull ConstraintLayout otpLayout, @NonNull TextView otpTitle1, @NonNull TextView otpTitle2,
            @NonNull ConstraintLayout registerLayout, @NonNull TextView resendOtp, @NonNull TextView timer,
            @NonNull TextView wifiBg, @NonNull TextView wifiDesc, @NonNull TextView wifiName) {
        this.rootLayout = rootLayout;
        this.airfiberLayout = airfiberLayout;
        this.generateOtpLayout = generateOtpLayout;
        this.otp1 = otp1;
        this.otp2 = otp2;
        this.otp3 = otp3;
        this.otp4 = otp4;
        this.otp5 = otp5;
        this.otpDesc = otpDesc;
        this.otpEditLayout = otpEditLayout;
        this.otpLayout = otpLayout;
        this.otpTitle1 = otpTitle1;
        this.otpTitle2 = otpTitle2;
        this.registerLayout = registerLayout;
        this.resendOtp = resendOtp;
        this.timer = timer;
        this.wifiBg = wifiBg;
        this.wifiDesc = wifiDesc;
        this.wifiName = wifiName;
    }

    /**
     * Returns rootLayout, the first constructor argument, not any of the nested layouts.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
