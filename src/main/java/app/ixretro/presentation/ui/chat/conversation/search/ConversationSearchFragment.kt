/*
 * Shows message search inside a conversation: the search bar feeds queries to
 * ConversationSearchViewModel, whose item list goes to the adapter and whose state events switch
 * between the hidden, results and empty layouts. The group id and starting query travel as
 * arguments and are read back from the view model's SavedStateHandle, which search also updates on
 * each query. attachTo registers a result listener and adds the fragment to the back stack, so a
 * later cancel can report CancelledResult to the host and pop the fragment. Tapping a result
 * navigates to the conversation at that message, carrying the query.
 */
package app.ixretro.presentation.ui.chat.conversation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import app.pelbebex.core.common.EventObserver
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.ixretro.presentation.ui.chat.conversation.search.ConversationSearchViewModel.SearchState
import app.ixretro.presentation.ui.chat.conversation.search.adapter.SearchResultAdapter
import app.ixretro.presentation.ui.chat.conversation.search.di.BaseConversationSearchFragment
import app.ixretro.presentation.ui.chat.conversation.search.item.SearchListItem
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentConversationSearchBinding
import app.valtedex.android.interceptor.getColorCompat
import java.io.Serializable

class ConversationSearchFragment : BaseConversationSearchFragment<FragmentConversationSearchBinding>() {
    sealed class SearchResult : Serializable {
        object CancelledResult : SearchResult()
    }

    private val viewModel: ConversationSearchViewModel by viewModels()
    private val adapter: SearchResultAdapter by lazy {
        // The adapter hands back the group, message and query of a tapped item, which become the
        // navigation arguments.
        SearchResultAdapter(::navigationToConversationOnSearchResults)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?, attachToParent: Boolean
    ): FragmentConversationSearchBinding {
        return FragmentConversationSearchBinding
            .inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchBar(viewBinding)
        observeViewModel()
        applyInitialQuery()
    }

    private fun navigationToConversationOnSearchResults(
        groupId: String, messageId: String,
        queryString: String
    ) {
        findNavController().navigate(
            R.id.action_conversationFragment_to_conversationFragmentOnSearchResult,
            ConversationFragment.createArguments(
                ConversationFragment.RequiredBundle(groupId, queryString, messageId)
            )
        )
    }

    private fun setupSearchBar(binding: FragmentConversationSearchBinding) {
        // Stops the edit text from restoring its own text on recreation; applyInitialQuery sets
        // the text instead, from the query stored in the SavedStateHandle.
        binding.searchBar.getSearchEditText().isSaveEnabled = false
        // Clearing the bar resets to the idle state; any other text starts a new search that
        // replaces the running one.
        binding.searchBar.setOnQueryListener { query ->
            if (query.isEmpty()) {
                viewModel.clearResults()
            } else {
                viewModel.search(query)
            }
        }
        // The first cancel callback is skipped; later ones close the search
        var cancelledOnce = true
        binding.searchBar.setOnCancelSearchListener {
            viewModel.clearResults()
            if (cancelledOnce) {
                cancelledOnce = false
            } else {
                // The key and argument name must match the ones the listener in attachTo reads, or
                // the host never receives the cancellation.
                setFragmentResult(
                    "request.key.result",
                    bundleOf(
                        "arg.result" to SearchResult.CancelledResult
                    )
                )
                // Pops the top entry of the parent fragment's child back stack;
                // requireParentFragment throws if this fragment is not hosted inside another
                // fragment.
                requireParentFragment()
                    .childFragmentManager.popBackStack()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.messages.observe(viewLifecycleOwner) { messages: List<SearchListItem> ->
            adapter.submitList(messages)
        }
        // Each state sets the visibility of both views, so the screen shows at most one of the
        // list and the empty layout.
        viewModel.state.observe(viewLifecycleOwner, EventObserver { state ->
            val binding = viewBinding
            when (state) {
                is SearchState.IdleState -> {
                    binding.rvSearch.visibility = View.GONE
                    binding.layoutEmpty.root.visibility = View.GONE
                }
                is SearchState.ResultsState -> {
                    binding.rvSearch.visibility = View.VISIBLE
                    binding.layoutEmpty.root.visibility = View.GONE
                    // The adapter is set on the RecyclerView each time results arrive rather than
                    // in onViewCreated, so the list is connected only after a first non-empty
                    // search.
                    setupRecyclerView(binding)
                }
                is SearchState.EmptyState -> {
                    binding.rvSearch.visibility = View.GONE
                    binding.layoutEmpty.root.visibility = View.VISIBLE
                    binding.layoutEmpty.root.setBackgroundColor(
                        requireContext().getColorCompat(R.color.c_07_neutral_neutral_50)
                    )
                }
            }
        })
    }

    /**
     * A missing query argument becomes an empty string, which search turns into clearResults,
     * leaving both views hidden.
     */
    private fun applyInitialQuery() {
        val queryString = getDefaultQueryString(viewModel)
        viewBinding.searchBar.setDefaultQueryString(queryString)
        viewModel.search(queryString)
    }

    private fun setupRecyclerView(binding: FragmentConversationSearchBinding) {
        binding.rvSearch.adapter = adapter
    }

    companion object {
        fun newInstance(groupId: String, queryString: String?): ConversationSearchFragment {
            return ConversationSearchFragment().also { fragment ->
                fragment.arguments = buildArguments(groupId, queryString)
            }
        }

        fun buildArguments(groupId: String, queryString: String?): Bundle {
            return bundleOf(
                "arg.group.id" to groupId,
                "arg.query.string" to queryString
            )
        }

        /**
         * The listener is bound to lifecycleOwner and registered before the commit, so it is
         * already in place when the added fragment posts its result; addToBackStack with the same
         * tag lets the fragment be popped later.
         */
        fun attachTo(
            fragmentManager: FragmentManager,
            containerId: Int,
            tag: String?,
            lifecycleOwner: LifecycleOwner,
            groupId: String, queryString: String?,
            onResult: ((SearchResult) -> Unit)? = null
        ): ConversationSearchFragment {
            // Capture back result of child fragment sent from itself.
            fragmentManager.setFragmentResultListener("request.key.result", lifecycleOwner) { _, bundle ->
                val result = bundle.get("arg.result") as? SearchResult
                // A missing or non-SearchResult value is ignored, and a null onResult drops the
                // result.
                if (result != null) {
                    onResult?.invoke(result)
                }
            }

            return newInstance(groupId, queryString).also { fragment ->
                fragmentManager.commit {
                    add(containerId, fragment, tag)
                    addToBackStack(tag)
                }
            }
        }

        /**
         * Without the argument the group id is empty, and that empty id is still passed to the
         * search use case.
         */
        fun getGroupId(viewModel: ConversationSearchViewModel): String {
            return viewModel.savedStateHandle.get<String?>("arg.group.id").orEmpty()
        }

        fun getDefaultQueryString(viewModel: ConversationSearchViewModel): String {
            return viewModel.savedStateHandle.get<String?>("arg.query.string").orEmpty()
        }

        /**
         * search calls this on every query, so recreation restores the last query typed instead of
         * the original argument.
         */
        fun setQueryString(viewModel: ConversationSearchViewModel, queryString: String) {
            viewModel.savedStateHandle.set("arg.query.string", queryString)
        }
    }
}
