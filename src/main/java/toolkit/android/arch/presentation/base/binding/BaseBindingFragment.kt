package toolkit.android.arch.presentation.base.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A fragment whose view is the root of the view binding that [inflateBinding] makes. The binding
 * lives from onCreateView to onDestroyView.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null

    val binding: VB
        get() = checkNotNull(_binding) { "binding is only valid between onCreateView and onDestroyView" }

    val viewBinding: VB
        get() = binding

    fun requireBinding(): VB = binding

    /** Invisible once the fragment has stopped, Visible once it has resumed; null before that. */
    var visibilityState: FragmentVisibility.State? = null
        private set

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflateBinding(inflater, container, false).also { _binding = it }.root
    }

    override fun onResume() {
        super.onResume()
        visibilityState = FragmentVisibility.State.Visible
    }

    override fun onStop() {
        super.onStop()
        visibilityState = FragmentVisibility.State.Invisible
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
