/*
 * Holds the views of two layouts in one type. The first constructor takes a RadioGroup and three
 * RadioButtons; the second takes a ConstraintLayout, a Lottie animation, a nested AppBarBinding
 * and a FrameLayout. Neither records which was used, so callers can tell them apart only by the
 * runtime type of extra, for example with instanceof.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by two layouts; the constructor used decides what each field holds.
 */
public final class RadioOptionBinding implements ViewBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final View firstOption;
    @NonNull public final View secondOption;
    @NonNull public final ViewGroup group;
    /**
     * Holds a RadioButton or an AppBarBinding (kind 0), depending on the constructor.
     */
    @NonNull public final Object extra;

    /**
     * The RadioGroup fills group and the three RadioButtons fill firstOption, secondOption and
     * extra.
     */
    public RadioOptionBinding(@NonNull LinearLayout rootLayout, @NonNull RadioButton firstOption,
            @NonNull RadioButton secondOption, @NonNull RadioGroup group,
            @NonNull RadioButton extra) {
        this.rootLayout = rootLayout;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.group = group;
        this.extra = extra;
    }

    /**
     * The ConstraintLayout fills firstOption, the LottieAnimationView fills secondOption and the
     * FrameLayout fills group; rootLayout is still the LinearLayout returned by getRoot.
     */
    public RadioOptionBinding(@NonNull ConstraintLayout firstOption, @NonNull LottieAnimationView secondOption,
            @NonNull AppBarBinding extra, @NonNull LinearLayout rootLayout, @NonNull FrameLayout group) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.extra = extra;
        this.rootLayout = rootLayout;
        this.group = group;
    }

    /**
     * Returns rootLayout for both constructors.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
