/*
 * Collects spacing settings through setters and then fixes them into a SpacingDecoration on build.
 * The decoration sets each item's offsets to the margin, and every item but the last also gets
 * size added at the bottom (vertical) or at the right (any other orientation). onDraw paints those
 * same strips in the color. Both use hasGapAfter, so the painted strips match the offsets.
 */
package app.valtedex.android.interceptor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a decoration that gives every item a margin and puts a gap of [setSize] pixels, filled
 * with [setColor], between neighbouring items along [setOrientation].
 */
class ItemDecorationBuilder {

    private var orientation = RecyclerView.VERTICAL

    @ColorInt
    private var color = Color.TRANSPARENT
    private var size = 0
    private val margin = Rect()

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun setColor(@ColorInt color: Int) {
        this.color = color
    }

    fun setSize(size: Int) {
        this.size = size
    }

    fun setMargin(left: Int, top: Int, right: Int, bottom: Int) {
        margin.set(left, top, right, bottom)
    }

    /**
     * The margin is copied, so later setMargin calls leave decorations already built unchanged.
     */
    fun build(): RecyclerView.ItemDecoration = SpacingDecoration(orientation, color, size, Rect(margin))

    private class SpacingDecoration(
        private val orientation: Int,
        @ColorInt color: Int,
        private val size: Int,
        private val margin: Rect
    ) : RecyclerView.ItemDecoration() {

        private val paint = Paint().apply { this.color = color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(margin)
            if (hasGapAfter(parent.getChildAdapterPosition(view), state)) {
                if (orientation == RecyclerView.VERTICAL) outRect.bottom += size else outRect.right += size
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The defaults, size 0 or a fully transparent color, draw nothing.
            if (size == 0 || Color.alpha(paint.color) == 0) return
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (!hasGapAfter(parent.getChildAdapterPosition(child), state)) continue
                if (orientation == RecyclerView.VERTICAL) {
                    // The strip starts below the margin. With margin.bottom 8 and size 2, a child
                    // ending at y=100 gets a strip from 108 to 110.
                    val top = child.bottom + margin.bottom
                    c.drawRect(child.left.toFloat(), top.toFloat(), child.right.toFloat(), (top + size).toFloat(), paint)
                } else {
                    val left = child.right + margin.right
                    c.drawRect(left.toFloat(), child.top.toFloat(), (left + size).toFloat(), child.bottom.toFloat(), paint)
                }
            }
        }

        private fun hasGapAfter(position: Int, state: RecyclerView.State): Boolean {
            // A child without an adapter position gets no gap. With 5 items, positions 0 to 3 get
            // one and position 4 does not.
            return position != RecyclerView.NO_POSITION && position < state.itemCount - 1
        }
    }
}
