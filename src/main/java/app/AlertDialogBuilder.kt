/*
 * Works in one of two modes, fixed by the constructor used. In mode 0 it stands in for an onClick
 * handler given by name: on the first click it finds a public method of that name, taking a View,
 * on the view's context or one of its base contexts, caches it, and calls it reflectively on every
 * click. In mode 1 it builds a titleless Dialog from dialog_alert_box, binds its six child views,
 * and offers styling and text setters plus many alias members that forward to them. The fields
 * dialog, listener, binding and context hold different things in each mode. The setters cast
 * binding to DialogCheckBinding, so they work only in mode 1.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DialogCheckBinding
import app.listener.ActionListener
import androidx.viewbinding.ViewBindings
import com.galsavik.jse.R
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class AlertDialogBuilder : View.OnClickListener {
    /**
     * In mode 0 this is the handler method name; in mode 1 it is the Dialog.
     */
    @JvmField
    val dialog : Any
    /**
     * This is 0 for the view and method-name constructor and 1 for the context constructor;
     * onClick branches on it.
     */
    @JvmField
    val mode : Int

    /**
     * In mode 0 this is the clicked View's owner, used to find the handler. In mode 1 it is cast
     * to ActionListener on each click; if it is null, a click only dismisses.
     */
    @JvmField
    var listener : Any? = null

    /**
     * In mode 0 this is the resolved Method, null until the first click finds it. In mode 1 it is
     * the DialogCheckBinding, which is never null after construction because the constructor
     * throws instead.
     */
    @JvmField
    var binding : Any? = null
    /**
     * In mode 1 this is set at construction. In mode 0 it is set only once the method is found,
     * and it becomes the receiver of the invocation.
     */
    lateinit var context: Context

    constructor(view: View, methodName: String) {
        mode = 0
        listener = view
        dialog = methodName
    }

    constructor(context: Context) {
        mode = 1
        this.context = context
        dialog = Dialog(this.context)
        (dialog as Dialog).requestWindowFeature(Window.FEATURE_NO_TITLE)
        (dialog as Dialog).setContentView(R.layout.dialog_alert_box)
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_alert_box, null, false)
        // Tracks the view currently looked up, for the error message if it is missing
        var missingId = R.id.checkbox
        // Each lookup that succeeds moves missingId on to the next view, and the first null stops
        // the nesting. For example, if message is absent, missingId stays R.id.message and the
        // error names it.
        val checkbox = ViewBindings.findChildViewById<View>(view, R.id.checkbox) as CheckBox?
        if (checkbox != null) {
            missingId = R.id.message
            val message = ViewBindings.findChildViewById<View>(view, R.id.message) as TextView?
            if (message != null) {
                missingId = R.id.no
                val no = ViewBindings.findChildViewById<View>(view, R.id.no) as TextView?
                if (no != null) {
                    missingId = R.id.number
                    val number = ViewBindings.findChildViewById<View>(view, R.id.number) as TextView?
                    if (number != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                        if (title != null) {
                            missingId = R.id.yes
                            val yes = ViewBindings.findChildViewById<View>(view, R.id.yes) as TextView?
                            if (yes != null) {
                                // This cast assumes the layout's root element is a
                                // ConstraintLayout.
                                val root = view as ConstraintLayout
                                binding = DialogCheckBinding(root, checkbox, message, no, number, title, yes)
                                (dialog as Dialog).setContentView(root)

                                (binding as DialogCheckBinding).no.setOnClickListener(this)
                                (binding as DialogCheckBinding).yes.setOnClickListener(this)
                            }
                        }
                    }
                }
            }
        }
        // Binding is still null only if one of the six lookups failed.
        if (binding == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }

    /**
     * colorRes is a colour resource id, which context.getColor resolves for both the title and the
     * yes button.
     */
    fun setAccentColor(colorRes: Int) {
        (binding as DialogCheckBinding).title.setTextColor(context.getColor(colorRes))
        (binding as DialogCheckBinding).yes.setTextColor(context.getColor(colorRes))
    }

    fun setColoredTitleAndMessage(mTitle: String, msg: String) {
        (binding as DialogCheckBinding).title.text = mTitle
        (binding as DialogCheckBinding).message.text = msg
        (binding as DialogCheckBinding).title.setTextColor(context.getColor(R.color.cancel_block))
    }

    /**
     * Only this setter makes the number view visible and fills it.
     */
    fun setTitleMessageAndNumber(mTitle: String, msg: String, number: String) {
        (binding as DialogCheckBinding).title.text = mTitle
        (binding as DialogCheckBinding).title.setTextColor(context.getColor(R.color.cancel_block))
        (binding as DialogCheckBinding).message.text = msg
        (binding as DialogCheckBinding).message.setTextColor(context.getColor(R.color.cancel_block))
        (binding as DialogCheckBinding).number.visibility = View.VISIBLE
        (binding as DialogCheckBinding).number.text = number
        (binding as DialogCheckBinding).number.setTextColor(context.getColor(R.color.block_number))
    }

    /**
     * The window fills the width and wraps its height; the no button is dark red and the yes
     * button uses cancel_block.
     */
    fun applyDarkRedLayout() {
        (dialog as Dialog).window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        (binding as DialogCheckBinding).yes.setTextColor(context.getColor(R.color.cancel_block))
        (binding as DialogCheckBinding).no.setTextColor(context.getColor(R.color.dark_red))
    }

    fun setButtonLabels(positive: String, negative: String) {
        (binding as DialogCheckBinding).yes.text = positive
        (binding as DialogCheckBinding).no.text = negative
    }

    /**
     * It returns this so that callers can chain further calls.
     */
    fun setTitleAndMessage(mTitle: String, msg: String): AlertDialogBuilder {
        (binding as DialogCheckBinding).title.text = mTitle
        (binding as DialogCheckBinding).message.text = msg
        return this
    }

    /**
     * The title stays GONE afterwards, because no member here makes it visible again.
     */
    fun setMessageOnly(msg: String) {
        (binding as DialogCheckBinding).title.visibility = View.GONE
        (binding as DialogCheckBinding).message.text = msg
    }

    /**
     * Hiding the no button leaves yes as the only button that reaches the listener.
     */
    fun setPositiveOnly(positive: String) {
        (dialog as Dialog).window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        (binding as DialogCheckBinding).yes.text = positive
        (binding as DialogCheckBinding).no.visibility = View.GONE
        (binding as DialogCheckBinding).title.setTextColor(context.getColor(R.color.black))
        (binding as DialogCheckBinding).yes.setTextColor(context.getColor(R.color.green_color))
    }

    /**
     * This uses the same layout as applyDarkRedLayout, but the no button is green.
     */
    fun applyGreenLayout() {
        (dialog as Dialog).window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        (binding as DialogCheckBinding).yes.setTextColor(context.getColor(R.color.cancel_block))
        (binding as DialogCheckBinding).no.setTextColor(context.getColor(R.color.green_color))
    }


    /**
     * Nothing is shown for a finishing activity; otherwise create runs before show.
     */
    fun show2(activity: Activity) {
        if (!activity.isFinishing) {
            (dialog as Dialog).create()
            (dialog as Dialog).show()
        }
    }

    fun dismiss2() {
        (dialog as Dialog).dismiss()
    }

    // The names the callers use for the members above (mode 1).

    /** The click listener, as the callers name it; see onClick. */
    var mListener: Any?
        get() = listener
        set(value) { listener = value }

    /**
     * This is another name for listener; setOnAlertActionListener and setListener also write to
     * the same field.
     */
    var buttonListener: Any?
        get() = listener
        set(value) { listener = value }

    fun setOnAlertActionListener(actionListener: Any?) { listener = actionListener }

    fun setListener(actionListener: Any?) { listener = actionListener }

    /** Colours the title and the yes button. */
    var buttonColor: Int = 0
        /**
         * The setter stores the id and applies it through setAccentColor. JvmName keeps its
         * generated name from clashing with the setButtonColor function below.
         */
        @JvmName("assignButtonColor") set(colorRes) { field = colorRes; setAccentColor(colorRes) }

    fun setButtonColor(colorRes: Int) { buttonColor = colorRes }

    fun setTitleColor(colorRes: Int) {
        (binding as DialogCheckBinding).title.setTextColor(context.getColor(colorRes))
    }

    /** yes shows first, no shows second. */
    fun setButtonTexts(first: String, second: String) = setButtonLabels(first, second)

    fun setButtons(first: String, second: String) = setButtonLabels(first, second)

    fun setTexts(mTitle: String, msg: String) { setTitleAndMessage(mTitle, msg) }

    fun setMessage(msg: String) = setMessageOnly(msg)

    fun setPositiveText(positive: String) = setPositiveOnly(positive)

    fun setButtonText(positive: String) = setPositiveOnly(positive)

    /** Cancel on yes, the block action in red on no. */
    fun setBlockStyle() = applyDarkRedLayout()

    /** Cancel on yes, the unblock action in green on no. */
    fun setUnblockStyle() = applyGreenLayout()

    /** Nothing is shown without an activity (a fragment no longer attached). */
    fun show(activity: Activity?) {
        if (activity != null) show2(activity)
    }

    /**
     * Unlike show2, this shows the dialog without checking whether an activity is finishing.
     */
    fun show() {
        (dialog as Dialog).show()
    }

    fun showDialog(activity: Activity) = show2(activity)

    fun dismiss() = dismiss2()

    /**
     * Mode 0 dispatches to the named method, and mode 1 routes yes and no to the ActionListener.
     */
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                // A null binding means the method has not been resolved yet; later clicks reuse
                // the cached Method.
                if (binding == null) {
                    // Look up the handler method on the first click
                    var context = (listener as View).context
                    // The search walks the ContextWrapper baseContext chain, from the view's own
                    // context down to the innermost context.
                    while (context != null) {
                        try {
                            // Restricted contexts are skipped, but the walk continues past them.
                            if (!context.isRestricted) {
                                val clazz = context.javaClass
                                // getMethod finds only public methods, inherited ones included,
                                // that take exactly one View parameter; any other kind throws
                                // NoSuchMethodException.
                                val method: Method = clazz.getMethod(dialog as String, View::class.java)
                                // Store the method to use and the context used to retrieve it together
                                binding = method
                                this.context = context
                                break
                            }
                        } catch (e: NoSuchMethodException) {
                            // Failed to find method, keep searching up the hierarchy.
                        }
                        // The walk can only go on through a ContextWrapper; any other context ends
                        // it.
                        context = if (context is ContextWrapper) {
                            context.baseContext
                        } else {
                            // Can't search up the hierarchy, null out and fail.
                            null
                        }
                    }
                    // Once the whole chain has been searched without a match, the failure reports
                    // the method name, the view class and its id.
                    if (binding == null) {
                        val id = (listener as View).id
                        // A view without an id adds no id text to the message.
                        val idText = if (id == View.NO_ID) "" else " with id '" +
                                (listener as View).context.resources.getResourceEntryName(
                                    id
                                ) + "'"
                        throw IllegalStateException("Could not find method " + (dialog as String)
                            .toString() + "(View) in a parent or ancestor Context for android:onClick "
                                + "attribute defined on view " + (listener as View).javaClass + idText)
                    }
                }
                // The cached method is invoked on the context where it was found, with the clicked
                // view as its argument.
                try {
                    (binding as Method).invoke(context, view)
                } catch (e: IllegalAccessException) {
                    // An IllegalAccessException is rethrown unchecked, with the cause kept.
                    throw IllegalStateException(
                        "Could not execute non-public method" +
                                " for android:onClick", e
                    )
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the handler arrives wrapped in an
                    // InvocationTargetException and is rethrown unchecked.
                    throw IllegalStateException(
                        "Could not execute method for android:onClick", e
                    )
                }
            }
            else -> {
                // yes calls onPositiveClick and no calls onNegativeClick, and the dialog is
                // dismissed after every click in this mode.
                when (view.id) {
                    R.id.yes -> (listener as ActionListener?)?.onPositiveClick()
                    R.id.no -> (listener as ActionListener?)?.onNegativeClick()
                }
                (dialog as Dialog).dismiss()
            }
        }
    }
}
