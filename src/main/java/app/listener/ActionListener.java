package app.listener;

/**
 * Told which button of the app's alert dialog (AlertDialogBuilder) was clicked: onPositiveClick for
 * "yes" (the first label), onNegativeClick for "no" (the second). The dialog closes afterwards.
 */
public interface ActionListener {
    void onPositiveClick();

    void onNegativeClick();
}
