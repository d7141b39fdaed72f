package com.galsavik.jse.mobile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.settings.DialpadKeyClickListener
import app.settings.DialpadLongClickListener
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.DialerActivity

/**
 * The dialpad: keys 0-9, * and # type into mDigits (FragmentTextWatcher(0) follows the text: in the
 * dialer it enables the call buttons and searches contacts and recents, on the call screen it
 * sends each new digit as DTMF). Long press on 0 types "+", long press on delete clears. In the
 * dialer the audio and video buttons place the call.
 */
class DialpadFragment : Fragment() {
    lateinit var mDigits: EditText
    lateinit var mAudioCall: View
    lateinit var mVideoCall: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialpad, container, false)
        mDigits = view.findViewById(R.id.digits)
        mAudioCall = view.findViewById(R.id.dialpad_audio_call)
        mVideoCall = view.findViewById(R.id.dialpad_video_call)
        // Index 0-9 are the digit keys, 10 the digits field, 11 delete, 12 * and 13 #.
        val keys = intArrayOf(R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine, R.id.digits, R.id.deleteButton, R.id.star, R.id.pound)
        for (index in keys.indices) {
            view.findViewById<View>(keys[index]).setOnClickListener(DialpadKeyClickListener(this, index))
        }
        view.findViewById<View>(R.id.deleteButton).setOnLongClickListener(DialpadLongClickListener(this, 0))
        view.findViewById<View>(R.id.zero).setOnLongClickListener(DialpadLongClickListener(this, 1))
        mDigits.showSoftInputOnFocus = false
        mDigits.addTextChangedListener(FragmentTextWatcher(this, 0))
        val inDialer = activity is DialerActivity
        mAudioCall.visibility = if (inDialer) View.VISIBLE else View.GONE
        mVideoCall.visibility = if (inDialer) View.VISIBLE else View.GONE
        mAudioCall.setOnClickListener { (activity as? DialerActivity)?.placeCall(1) }
        mVideoCall.setOnClickListener { (activity as? DialerActivity)?.placeCall(2) }
        return view
    }

    /** Types the key's text (its tag) at the cursor. */
    fun addChar(view: View) {
        val key = view.tag as? String ?: return
        val start = mDigits.selectionStart.coerceAtLeast(0)
        val end = mDigits.selectionEnd.coerceAtLeast(0)
        mDigits.text.replace(minOf(start, end), maxOf(start, end), key)
    }

    fun addPlus(view: View): Boolean {
        val start = mDigits.selectionStart.coerceAtLeast(0)
        mDigits.text.insert(start, "+")
        return true
    }

    /** Deletes the character before the cursor (or the selection). */
    fun delNum(view: View) {
        val start = mDigits.selectionStart.coerceAtLeast(0)
        val end = mDigits.selectionEnd.coerceAtLeast(0)
        if (start != end) {
            mDigits.text.delete(minOf(start, end), maxOf(start, end))
        } else if (start > 0) {
            mDigits.text.delete(start - 1, start)
        }
    }

    fun delAllNum(view: View): Boolean {
        mDigits.text.clear()
        return true
    }

    /** A tap on the digits moves the cursor to the end. */
    fun onDigitsClick(view: View) {
        mDigits.setSelection(mDigits.text.length)
    }

    fun setNumber(number: String?) {
        mDigits.setText(number ?: "")
        mDigits.setSelection(mDigits.text.length)
    }
}
