package app.binding;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout dialog_alert_box, the app's alert dialog (AlertDialogBuilder): title, message,
 * an optional number line, an optional "don't show again" check box and the no/yes buttons.
 */
public final class DialogCheckBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final CheckBox checkBox;
    @NonNull public final TextView message;
    @NonNull public final TextView no;
    @NonNull public final TextView number;
    @NonNull public final TextView title;
    @NonNull public final TextView yes;

    public DialogCheckBinding(@NonNull ConstraintLayout root, @NonNull CheckBox checkBox, @NonNull TextView message,
            @NonNull TextView no, @NonNull TextView number, @NonNull TextView title, @NonNull TextView yes) {
        this.root = root;
        this.checkBox = checkBox;
        this.message = message;
        this.no = no;
        this.number = number;
        this.title = title;
        this.yes = yes;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
