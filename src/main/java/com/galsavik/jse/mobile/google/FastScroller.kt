package com.galsavik.jse.mobile.google

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.jse.R
import app.calllog2.ContactAdapter2
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Fast-scroll bar for the contact list: dragging the handle scrolls the list and shows the
 * initial of the contact at that position in a bubble.
 */
open class FastScroller(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {
    /**
     * Width of the strip along the right edge where a touch can start a drag.
     */
    val touchTargetWidth =
        context.resources.getDimensionPixelSize(R.dimen.fast_scroller_touch_target_width)

    lateinit var bubble: TextView
    lateinit var handle: View

    lateinit var layoutManager: LinearLayoutManager

    lateinit var adapter: ContactAdapter2

    /**
     * True while the scroller is being dragged by the user.
     */
    var dragging = false

    override fun onFinishInflate() {
        super.onFinishInflate()

        bubble = findViewById(R.id.fast_scroller_container)
        handle = findViewById<View>(R.id.fast_scroller_scroll_bar)
    }

    /**
     * f is a y coordinate in this view. The handle is centred on f and kept within [0, height -
     * handleHeight]. The bubble's bottom sits at f and stays half a handle above the bottom.
     * Example: height 1000, handle 100, f 980 gives handle y = min(930, 900) = 900.
     */
    private fun setContainerAndScrollBarPosition(f: Float) {
        val handleHeight: Int = handle.height
        val bubbleHeight: Int = bubble.height
        handle.run {
            y = min(max(0, (f - handleHeight / 2).toInt()), this@FastScroller.height - handleHeight)
                .toFloat()
        }
        bubble.run {
            y = min(max(0, (f - bubbleHeight).toInt()), this@FastScroller.height - bubbleHeight - handleHeight / 2)
                .toFloat()
        }
    }

    /**
     * Maps a touch y to an item index. A handle at the top gives 0 and a handle touching the
     * bottom gives the last item; otherwise the index is size * f / height. Example: 200 items,
     * height 1000, f 250 gives index 50.
     */
    private fun setRecyclerViewPosition(f: Float) {
        val scrollOffset =
            (adapter.items.size * if (handle.y != 0f) if (handle.y + handle.height >= height) 1f else f / height else 0f).toInt()
        val targetPos = min(max(0, scrollOffset), adapter.items.size - 1)
        // With an empty list the clamp yields -1, so this returns before scrolling or indexing.
        if (targetPos < 0) {
            return
        }
        layoutManager.scrollToPositionWithOffset(targetPos, 0)
        // First letter of the contact shown at the target position
        val indicator: String? = if (targetPos >= 0) {
            val name = adapter.items[targetPos].name
            // An empty section name gives no indicator.
            ContactAdapter2.stripTitle(name).uppercase(Locale.getDefault()).toCharArray().getOrNull(0)?.toString()

        } else {
            null
        }
        if (indicator == null) {
            bubble.visibility = View.INVISIBLE
        } else {
            bubble.visibility = View.VISIBLE
            bubble.text = indicator
        }
    }

    /**
     * Moves the handle and bubble to match the current scroll position of the list,
     * unless the user is dragging the handle.
     *
     * @param recyclerView The recyclerView that is being scrolled
     */
    fun syncScrollPosition(recyclerView: RecyclerView) {
        // handle.isSelected is true only while dragging, so list scrolling does not fight the
        // user's drag.
        if (handle.isSelected) {
            return
        }
        val verticalScrollOffset = recyclerView.computeVerticalScrollOffset().toFloat()
        val verticalScrollRange: Float =
            (recyclerView.computeVerticalScrollRange().toFloat() - height)
        // The offset is taken against the scrollable range, which is the content height minus this
        // view's height.
        val proportion = verticalScrollOffset / verticalScrollRange
        setContainerAndScrollBarPosition(height * proportion)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        //Don't intercept the touch event if we aren't dragging and the event is outside the touch target
        if (!dragging && width - touchTargetWidth - event.x > 0) {
            return super.onTouchEvent(event)
        }
        // Once a drag has started, events outside the touch strip are still handled until UP or
        // CANCEL.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                bubble.visibility = View.VISIBLE
                handle.isSelected = true
                setContainerAndScrollBarPosition(event.y)
                setRecyclerViewPosition(event.y)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                setContainerAndScrollBarPosition(event.y)
                setRecyclerViewPosition(event.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                bubble.visibility = View.INVISIBLE
                handle.isSelected = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
