package dialog;

/** The alert dialog's listener as confirmations name it: onConfirm on yes, onCancel on no. */
public interface AlertDialogCallback extends app.listener.ActionListener {
    void onConfirm();

    void onCancel();

    @Override
    default void onPositiveClick() {
        onConfirm();
    }

    @Override
    default void onNegativeClick() {
        onCancel();
    }
}
