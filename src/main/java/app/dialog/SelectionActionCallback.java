package app.dialog;

/** The alert dialog's listener for clearing recents: onDeleteAction on yes, onDeselectAll on no. */
public interface SelectionActionCallback extends app.listener.ActionListener {
    void onDeleteAction();

    void onDeselectAll();

    @Override
    default void onPositiveClick() {
        onDeleteAction();
    }

    @Override
    default void onNegativeClick() {
        onDeselectAll();
    }
}
