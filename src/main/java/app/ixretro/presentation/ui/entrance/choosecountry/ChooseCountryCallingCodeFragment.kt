/*
 * Lets the user pick a country calling code from a searchable list and returns the choice to the
 * previous screen as a fragment result. The view model's country list is observed and pushed into
 * a single adapter that outlives the view, and the search bar drives the adapter's filter. Tapping
 * an item stores the CountryItem under a private key and navigates up. The caller registers with
 * getRequestKey and decodes with parseResult, which must be given that same key.
 */
package app.ixretro.presentation.ui.entrance.choosecountry

import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.valtedex.android.databinding.FragmentChooseCountryCallingCodeBinding
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class ChooseCountryCallingCodeFragment: Hilt_ChooseCountryCallingCodeFragment<FragmentChooseCountryCallingCodeBinding>() {

    private val viewModel: ChooseCountryCallingCodeViewModel by viewModels()

    /**
     * Created with the fragment, not the view, so the same adapter and its list are reattached
     * each time the view is recreated.
     */
    private val adapter: CountryCodeAdapter = CountryCodeAdapter(object : CountryCodeAdapter.OnItemClickListener {
        override fun onItemClick(countryPhoneNumber: CountryItem) {
            // The result is set before navigating up, so it is already pending when the previous
            // fragment starts and its listener fires.
            setFragmentResult(REQUEST_KEY, bundleOf(ARG_RESULT to countryPhoneNumber))
            findNavController().navigateUp()
        }
    })

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChooseCountryCallingCodeBinding {
       return FragmentChooseCountryCallingCodeBinding.inflate(inflater,container,attachToParent)
    }

    fun setupBackButton() {
        viewBinding.backButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observation uses the view lifecycle owner, so it stops with the view and re-registers on
        // each recreation without stacking observers.
        observeCountries()
        setupViews()
    }

    fun setupRecyclerView(countryAdapter: CountryCodeAdapter) {
        viewBinding.countryList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Fixed size tells the list that adapter content changes, such as filtering, cannot change
        // its own dimensions, so updates avoid a full relayout.
        viewBinding.countryList.setHasFixedSize(true)
        viewBinding.countryList.adapter = countryAdapter
    }

    fun setupSearchBar(countryAdapter: CountryCodeAdapter) {
        viewBinding.searchBar.apply {
            setOnQueryListener { query -> countryAdapter.filter.filter(query) }
            setOnCancelSearchListener { countryAdapter.clearFilter() } }
    }

    fun setupViews() {
        setupBackButton()
        setupSearchBar(adapter)
        setupRecyclerView(adapter)
    }

    fun observeCountries() {
        viewModel.countries.observe(viewLifecycleOwner) { countryItemList ->
            adapter.submitList(countryItemList)
        }
    }

    companion  object CountryResultHelper {

        private const val REQUEST_KEY = "request.key.calling.code"

        private const val ARG_RESULT = "arg.result"

        /**
         * Exposes the key while the constant stays private, so callers listen under exactly the
         * key used in setFragmentResult.
         */
        fun getRequestKey() = REQUEST_KEY
        /**
         * Throws for any other request key, and the cast fails if the bundle lacks a
         * CountryItem under ARG_RESULT.
         */
        fun parseResult(requestKey: String, bundle: Bundle): CountryItem {
            return when(requestKey) {
                REQUEST_KEY -> {
                    bundle.get(ARG_RESULT) as CountryItem
                }
                else -> {
                    throw IllegalStateException("receive data cast issue")
                }
            }
        }
    }

}
