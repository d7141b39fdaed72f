package app.binding;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The views of dialog_alert_box, the app's alert dialog (AlertDialogBuilder finds each one).
 */
public final class DialogCheckBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final CheckBox checkBox;
    @NonNull public final TextView message;
    @NonNull public final TextView no;
    @NonNull public final TextView number;
    @NonNull public final TextView title;
    @NonNull public final TextView yes;

    public DialogCheckBinding(@NonNull ConstraintLayout rootLayout, @NonNull CheckBox checkBox,
            @NonNull TextView message, @NonNull TextView no, @NonNull TextView number,
            @NonNull TextView title, @NonNull TextView yes) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.message = message;
        this.no = no;
        this.number = number;
        this.title = title;
        this.yes = yes;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
