package y4;

/** The alert dialog's listener as the block and contact screens name it: onIdle on yes, runAction on no. */
public interface ActionListener extends app.listener.ActionListener {
    void onIdle();

    void runAction();

    @Override
    default void onPositiveClick() {
        onIdle();
    }

    @Override
    default void onNegativeClick() {
        runAction();
    }
}
