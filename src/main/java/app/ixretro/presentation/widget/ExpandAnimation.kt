/*
 * Grows a view's layout height linearly from zero toward initialHeight, then switches to
 * WRAP_CONTENT on the final frame.
 */
package app.ixretro.presentation.widget

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val view: View, private val initialHeight: Int) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // For example, initialHeight 120 at time 0.5 sets the height to 60.
        view.layoutParams.height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (initialHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}
