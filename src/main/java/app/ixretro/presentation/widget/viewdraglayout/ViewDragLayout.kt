package app.ixretro.presentation.widget.viewdraglayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import app.viewdrag.DragRange
import app.viewdrag.ViewDragListener

/**
 * A row whose target child can be dragged aside to show the views beneath it (e.g. swipe buttons).
 * Set it up with [Builder]; a tap on the target that is no drag is a click on this layout.
 */
class ViewDragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val dragHelper = ViewDragHelper.create(this, DragCallback())
    private var direction = ViewDragHelper.DIRECTION_HORIZONTAL
    private var targetId = View.NO_ID
    private var gravity = Gravity.END
    private var minDistance = 0
    private var maxDistance = 0
    private var listener: ViewDragListener? = null
    private var started = false
    private var range = DragRange(0, 0, 0)
    private var offset = 0
    private var moved = false

    private val target: View?
        get() = if (targetId == View.NO_ID) null else findViewById(targetId)

    /**
     * Slides the child with [childId] back to its place; the views beneath are covered again.
     */
    fun close(childId: Int) {
        val child = findViewById<View>(childId) ?: return
        if (child !== target) return
        if (isLaidOut && dragHelper.smoothSlideViewTo(child, range.center, child.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            child.offsetLeftAndRight(range.center - child.left)
            offset = 0
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val child = target ?: return
        // The layout pass puts the target back in its place: keep the dragged offset.
        range = DragRange(child.left, minDistance, maxDistance)
        child.offsetLeftAndRight(offset)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val child = target
        if (!started || child == null) return super.onInterceptTouchEvent(ev)
        // Touches on the target belong to this layout (drag or click); the uncovered views get the rest.
        return dragHelper.shouldInterceptTouchEvent(ev) ||
                dragHelper.isViewUnder(child, ev.x.toInt(), ev.y.toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!started) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) moved = false
        dragHelper.processTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && !moved) performClick()
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun revealsToStart(): Boolean =
        Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.RIGHT

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean = child === target

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            listener?.onViewCaptured(this@ViewDragLayout, capturedChild)
        }

        override fun getViewHorizontalDragRange(child: View): Int =
            if (direction and ViewDragHelper.DIRECTION_HORIZONTAL != 0) range.max - range.min else 0

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            if (direction and ViewDragHelper.DIRECTION_HORIZONTAL != 0) left.coerceIn(range.min, range.max) else child.left

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            offset = left - range.center
            if (dx != 0 && !moved) {
                moved = true
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }

        /**
         * Settles open (the hidden views fully shown) when flung that way or dragged past half
         * way, else closed.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val openLeft = if (revealsToStart()) range.min else range.max
            val half = (openLeft + range.center) / 2
            val open = when {
                xvel != 0f -> (xvel < 0) == (openLeft < range.center)
                openLeft < range.center -> releasedChild.left < half
                else -> releasedChild.left > half
            }
            if (dragHelper.settleCapturedViewAt(if (open) openLeft else range.center, releasedChild.top)) {
                ViewCompat.postInvalidateOnAnimation(this@ViewDragLayout)
            }
            listener?.onViewReleased(this@ViewDragLayout, releasedChild)
        }
    }

    /**
     * Configures [layout]: drag direction (ViewDragHelper.DIRECTION_*), the target child and the
     * side of the views it uncovers (Gravity), and how far the target moves towards the start and
     * the end.
     */
    class Builder(private val layout: ViewDragLayout) {
        private var direction = ViewDragHelper.DIRECTION_HORIZONTAL
        private var targetId = View.NO_ID
        private var gravity = Gravity.END
        private var minDistance = 0
        private var maxDistance = 0
        private var listener: ViewDragListener? = null

        fun setDirection(direction: Int) = apply { this.direction = direction }

        fun setTarget(targetId: Int, gravity: Int) = apply {
            this.targetId = targetId
            this.gravity = gravity
        }

        fun maxWidth(minDistance: Int, maxDistance: Int) = apply {
            this.minDistance = minDistance
            this.maxDistance = maxDistance
        }

        fun setListener(listener: ViewDragListener) = apply { this.listener = listener }

        fun build(): ViewDragLayout = layout.also {
            it.direction = direction
            it.targetId = targetId
            it.gravity = gravity
            it.minDistance = minDistance
            it.maxDistance = maxDistance
            it.listener = listener
            it.requestLayout()
        }

        /** Lets the user drag the target from now on. */
        fun start() {
            layout.started = true
        }
    }
}
