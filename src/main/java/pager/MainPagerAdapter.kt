package pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.locale.LocaleUtils
import app.settings.CallLogFragment
import app.settings.ContactsFragment
import ui.messages.MessageListFragment

/**
 * MainActivity's pages: 0 Recents, 1 Contacts, 2 Messages (only where SMS is supported when the
 * adapter is made). tags holds each page's fragment tag once the pager has created it, for
 * findFragmentByTag on fragmentManager.
 */
class MainPagerAdapter(val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    private val pageCount = if (LocaleUtils.isSmsSupported()) 3 else 2

    val tags = arrayOfNulls<String>(3)

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> CallLogFragment()
        1 -> ContactsFragment()
        else -> MessageListFragment()
    }

    override fun getCount(): Int = pageCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        tags[position] = fragment.tag
        return fragment
    }
}
