package listener

import android.content.Intent
import app.listener.ActionListener
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity

/**
 * The buttons of the "new connection" dialog (BaseActivity.showConnectionDialog): Connect opens the
 * login screen, which registers the line found on this Wi-Fi (a registration still held is
 * deregistered there first); Cancel only closes the dialog.
 */
class ConnectionDialogListener(val activity: BaseActivity) : ActionListener {
    override fun onPositiveClick() {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    override fun onNegativeClick() {}
}
