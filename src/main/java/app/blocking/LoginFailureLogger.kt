/*
 * Task failure listener: it reads the exception's message and takes no other action.
 */
package app.blocking

import com.google.android.gms.tasks.OnFailureListener

class LoginFailureLogger : OnFailureListener {

    override fun onFailure(e: Exception) {
        e.message
    }
}
