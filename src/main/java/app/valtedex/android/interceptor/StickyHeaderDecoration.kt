/*
 * Draws a copy of the current section's header over the top of the list. onDrawOver finds the
 * nearest header at or above the first child and gets its view from headerViewFor. It then shifts
 * that view up when the next header overlaps it. headerViewFor builds the view with the list's own
 * adapter, outside the list's layout, sizes it to the list width, and caches it with its position.
 * Adapter data changes and a swapped adapter clear the cached position, so the view is built again
 * on the next draw.
 */
package app.valtedex.android.interceptor

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of [recyclerView] drawn over the list, pushed up by
 * the next header as it arrives. [isHeader] tells which adapter positions are headers.
 */
class StickyHeaderDecoration(
    private val recyclerView: RecyclerView,
    private val isHeader: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    private var stickyHeaderView: View? = null
    /**
     * The cached view is reused only while this equals the wanted header position. NO_POSITION
     * forces a rebuild.
     */
    private var stickyHeaderPosition = RecyclerView.NO_POSITION
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Any change can move or rebind positions, so every callback drops the cache instead of
        // adjusting it.
        override fun onChanged() = clearStickyHeader()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = clearStickyHeader()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = clearStickyHeader()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = clearStickyHeader()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = clearStickyHeader()
    }

    private fun clearStickyHeader() {
        stickyHeaderPosition = RecyclerView.NO_POSITION
    }

    init {
        // The adapter can outlive this list, so the observer goes when the list leaves the window;
        // the next draw registers it again.
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                observedAdapter?.unregisterAdapterDataObserver(dataObserver)
                observedAdapter = null
            }
        })
    }

    /** The header drawn at the top the last time, or null if none was drawn. */
    fun getStickyHeaderView(): View? = stickyHeaderView

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The first child in layout order is taken as the top one. An empty list gives null.
        val topChild = parent.getChildAt(0)
        val topPosition = topChild?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        val headerPosition = if (topPosition == RecyclerView.NO_POSITION) {
            RecyclerView.NO_POSITION
        } else {
            (topPosition downTo 0).firstOrNull { isHeader(it) } ?: RecyclerView.NO_POSITION
        }
        // The overlay is dropped and the cache reset when the list is empty or no position at or
        // above the top item is a header.
        if (headerPosition == RecyclerView.NO_POSITION) {
            stickyHeaderView = null
            stickyHeaderPosition = RecyclerView.NO_POSITION
            return
        }
        // Null when the list has no adapter. In that case nothing is drawn this frame.
        val header = headerViewFor(headerPosition, parent) ?: return

        // The next header pushes the sticky one up once it reaches the sticky header's bottom.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position > headerPosition && position != RecyclerView.NO_POSITION && isHeader(position)) {
                // With a header 40 px tall, a next header whose top is at 25 gives offset -15, so
                // their edges meet. A top at 0 or at 40 or more gives no shift. Only the first
                // later header is checked.
                if (child.top in 1 until header.height) offset = child.top - header.height
                break
            }
        }
        // save and restore keep the translation from affecting anything drawn after this.
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun headerViewFor(position: Int, parent: RecyclerView): View? {
        val currentAdapter = recyclerView.adapter
        // The adapter is compared by identity. A new adapter moves the observer to itself and
        // drops the cache built from the old one.
        if (currentAdapter !== observedAdapter) {
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
            currentAdapter?.registerAdapterDataObserver(dataObserver)
            observedAdapter = currentAdapter
            clearStickyHeader()
        }
        if (position == stickyHeaderPosition) stickyHeaderView?.let { return it }
        val adapter = recyclerView.adapter ?: return null
        @Suppress("UNCHECKED_CAST")
        val typedAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The holder is made directly by the adapter, outside the list's recycling, and is only
        // ever drawn onto the canvas by hand.
        val holder = typedAdapter.createViewHolder(parent, typedAdapter.getItemViewType(position))
        typedAdapter.bindViewHolder(holder, position)
        val view = holder.itemView
        // The width is exactly the list's width less its padding, and the height is unbounded. A
        // view without layout params fills the width and wraps its content in height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.measure(childWidthSpec, childHeightSpec)
        // Laid out at 0,0 because it is drawn at the canvas origin, shifted only by the push-up
        // offset.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        stickyHeaderView = view
        stickyHeaderPosition = position
        return view
    }
}
