/*
 * Keeps the bottom of a RecyclerView's content in place when the watched view's bottom edge moves,
 * by scrolling the list by the change in height.
 */
package app.ixretro.presentation.ui.chat.conversation

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 列表高度变化时随之滚动, 保持底部内容的位置
class BottomAnchorLayoutChangeListener(
    private val recyclerView: RecyclerView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // An oldBottom of 0 means there was no earlier layout, so the first pass is skipped.
        if (oldBottom != 0 && bottom != oldBottom) {
            val delta = oldBottom - bottom
            // Shrinking, e.g. bottom 1500 to 1200 (delta 300), scrolls the list forward 300 px.
            if (delta > 0) {
                recyclerView.scrollBy(0, delta)
            } else if (delta < 0) {
                val distanceToEnd = recyclerView.computeVerticalScrollOffset() +
                    recyclerView.computeVerticalScrollExtent() -
                    recyclerView.computeVerticalScrollRange()
                // distanceToEnd is zero or negative; growing by 300 (delta -300) with 100 px left
                // below gives -100 > -300, so it scrolls back only 100.
                if (distanceToEnd > delta) {
                    recyclerView.scrollBy(0, distanceToEnd)
                } else {
                    recyclerView.scrollBy(0, delta)
                }
            }
        }
    }
}
