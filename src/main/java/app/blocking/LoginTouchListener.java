/*
 * Touch listener that reads LoginActivity's initial value and returns false, leaving the event
 * unconsumed for normal handling.
 */
package app.blocking;

import android.view.MotionEvent;
import android.view.View;

import com.galsavik.jse.mobile.ui.activity.LoginActivity;

public final class LoginTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        int i = LoginActivity.INITIAL_VALUE;
        return false;
    }
}
