package dialog;

/** The alert dialog's listener for the error dialog: dismissAndFinish on yes (OK), onReset on no. */
public interface DialogButtonListener extends app.listener.ActionListener {
    void dismissAndFinish();

    void onReset();

    @Override
    default void onPositiveClick() {
        dismissAndFinish();
    }

    @Override
    default void onNegativeClick() {
        onReset();
    }
}
