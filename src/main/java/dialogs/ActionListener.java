package dialogs;

/** The alert dialog's listener as the SMS screens name it: execute on yes, cancel on no. */
public interface ActionListener extends app.listener.ActionListener {
    void execute();

    void cancel();

    @Override
    default void onPositiveClick() {
        execute();
    }

    @Override
    default void onNegativeClick() {
        cancel();
    }
}
