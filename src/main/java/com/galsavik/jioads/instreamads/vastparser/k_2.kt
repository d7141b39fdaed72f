package com.galsavik.jioads.instreamads.vastparser

import android.widget.TextView
import app.blocking.StatusCheckTask
import com.galsavik.jse.R
import selfhelp.SelfHelpFragment

/**
 * Runnable group picked by kind; target, value and extra are what the kind works on.
 * 3: a self-help suggestion (extra, the text; value, its type) is added below the checks of the
 * self-help screen that StatusCheckTask target runs for.
 */
class k_2(val target: Any, val value: Int, val extra: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = (target as StatusCheckTask).target as SelfHelpFragment
                val context = fragment.context ?: return
                val suggestion = TextView(context)
                suggestion.text = extra as String?
                suggestion.setTextColor(context.resources.getColor(R.color.select_text_color, null))
                suggestion.setPadding(0, 16, 0, 16)
                fragment.selfHelpStepsLayout.addView(suggestion)
            }
        }
    }
}
