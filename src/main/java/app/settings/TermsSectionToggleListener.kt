package app.settings

import android.view.View
import com.galsavik.jse.R

/**
 * Accordion toggle. Context 0 drives avatarView with trailingImage, and any other value drives
 * contentView with leadingImage. Opening one section closes the other, so at most one is expanded,
 * and closing a section leaves both shut. right_arrow marks collapsed and ic_down_arrow expanded.
 */
class TermsSectionToggleListener(private val fragment: TermsAndPolicyFragment, private val dashboardFragmentContext: Int) :
    View.OnClickListener {
    override fun onClick(b: View?) {
        when (dashboardFragmentContext) {
            0 -> if (fragment.binding.avatarView.visibility == View.VISIBLE) {
                fragment.binding.avatarView.visibility = View.GONE
                fragment.binding.trailingImage.setImageResource(R.drawable.right_arrow)
            } else {
                fragment.binding.avatarView.visibility = View.VISIBLE
                fragment.binding.trailingImage.setImageResource(R.drawable.ic_down_arrow)
                fragment.binding.contentView.visibility = View.GONE
                fragment.binding.leadingImage.setImageResource(R.drawable.right_arrow)
            }

            else -> if (fragment.binding.contentView.visibility == View.VISIBLE) {
                fragment.binding.contentView.visibility = View.GONE
                fragment.binding.leadingImage.setImageResource(R.drawable.right_arrow)
            } else {
                fragment.binding.contentView.visibility = View.VISIBLE
                fragment.binding.leadingImage.setImageResource(R.drawable.ic_down_arrow)
                fragment.binding.avatarView.visibility = View.GONE
                fragment.binding.trailingImage.setImageResource(R.drawable.right_arrow)
            }
        }
    }
}
