package toolkit.android.arch.presentation.base.binding

/** Whether a [BaseBindingFragment] is on screen (resumed) or off it (stopped). */
object FragmentVisibility {

    enum class State {
        Visible,
        Invisible
    }
}
