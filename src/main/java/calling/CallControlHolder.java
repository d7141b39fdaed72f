package calling;

import android.view.View;

/**
 * Holds a call control (UiUpdateTask's types from 4 on enable or disable it).
 */
public class CallControlHolder {
    public View controller;
}
