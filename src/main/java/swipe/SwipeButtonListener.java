package swipe;

/** Told which row's swipe button was tapped. */
public interface SwipeButtonListener {
    void onButtonClick(int position);
}
