package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one form layout. There is no bind method, so callers must supply every view
 * themselves.
 */
public final class EditFormBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final ConstraintLayout sectionOne;
    @NonNull public final ConstraintLayout sectionTwo;
    @NonNull public final EditText firstInput;
    @NonNull public final EditText secondInput;
    @NonNull public final EditText thirdInput;
    @NonNull public final EditText fourthInput;
    @NonNull public final EditText fifthInput;
    @NonNull public final TextView headerText;
    @NonNull public final LinearLayout buttonBar;
    @NonNull public final ConstraintLayout sectionThree;
    @NonNull public final TextView labelOne;
    @NonNull public final TextView labelTwo;
    @NonNull public final ConstraintLayout sectionFour;
    @NonNull public final TextView labelThree;
    @NonNull public final TextView labelFour;
    @NonNull public final TextView labelFive;
    @NonNull public final TextView labelSix;
    @NonNull public final TextView labelSeven;

    /**
     * Argument order matters. The five ConstraintLayouts, the five EditTexts, and headerText with
     * the seven labels each share a type, so a swapped argument compiles and quietly binds the
     * wrong view.
     */
    public EditFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout sectionOne,
            @NonNull ConstraintLayout sectionTwo, @NonNull EditText firstInput,
            @NonNull EditText secondInput, @NonNull EditText thirdInput,
            @NonNull EditText fourthInput, @NonNull EditText fifthInput,
            @NonNull TextView headerText, @NonNull LinearLayout buttonBar,
            @NonNull ConstraintLayout sectionThree, @NonNull TextView labelOne, @NonNull TextView labelTwo,
            @NonNull ConstraintLayout sectionFour, @NonNull TextView labelThree, @NonNull TextView labelFour,
            @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven) {
        this.rootLayout = rootLayout;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.headerText = headerText;
        this.buttonBar = buttonBar;
        this.sectionThree = sectionThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.sectionFour = sectionFour;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
