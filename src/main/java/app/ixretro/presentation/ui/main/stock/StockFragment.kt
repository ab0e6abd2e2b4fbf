/*
 * Shows the stock screen from StockBinding, with a StockViewModel kept in this fragment's own
 * ViewModelStore.
 */
package app.ixretro.presentation.ui.main.stock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import app.valtedex.android.databinding.StockBinding
import app.stock.di.HiltStockFragmentBase

class StockFragment: HiltStockFragmentBase<StockBinding>() {

    /**
     * No factory producer is passed, so the fragment's default factory builds the model, which
     * works because StockViewModel has a no-argument constructor.
     */
    private val viewModel: StockViewModel by createViewModelLazy(StockViewModel::class, ViewModelStoreProvider(FragmentOwnerProvider(this)))

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): StockBinding =  StockBinding.inflate(inflater,container,attachToParent)

    private inner class FragmentOwnerProvider(private val fragment: Fragment)
        :()->Fragment{
        override fun invoke(): Fragment = fragment

    }

    /**
     * Called lazily on the first read of viewModel. That read must happen while the fragment is
     * attached, or Fragment.viewModelStore throws.
     */
    private inner class ViewModelStoreProvider(private val ownerProducer: ()->Fragment)
        : ()-> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerProducer().viewModelStore

    }
}
