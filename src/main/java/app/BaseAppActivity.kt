package app

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * The AppCompat activity every screen of the app builds on (through BaseActivity).
 */
open class BaseAppActivity : AppCompatActivity() {

    /**
     * Lets the next content fill the whole screen without the status bar (the splash screen);
     * called before setContentView.
     */
    fun prepareWindow() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
