/*
 * Shows a filterable list of friend or group search results handed in through the arguments, and
 * opens a conversation when a row is picked. onViewCreated registers the LiveData observers first,
 * then seeds the view model with the argument list, then builds the views, whose last step sends
 * the initial query as the filter. The view model emits the filtered list to the adapter and an
 * empty flag that swaps the list and header for an empty layout. A row click asks the view model
 * for a direct group, and the group id it emits drives navigation to the conversation.
 */
package app.ixretro.presentation.ui.chat.chatlist

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FriendGroupCheckMoreBinding
import app.chat.adapter.ChatFriendAndGroupCheckMoreAdapter
import app.ixretro.di.chatlist.ChatFriendAndGroupCheckMoreFragmentBase
import kotlinx.parcelize.Parcelize
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks

class ChatFriendAndGroupCheckMoreFragment : ChatFriendAndGroupCheckMoreFragmentBase<FriendGroupCheckMoreBinding>() {
    companion object {
        /**
         * These keys must match the ones read back in setMoreList, initSearchQuery, setHeaderTitle
         * and initToolBar.
         */
        fun buildArguments(
            toolBarTitle: String,
            queryString: String,
            type: String,
            moreList: List<CheckMoreItem>
        ) = bundleOf(
            "arg.more.title" to toolBarTitle,
            "arg.more.query.string" to queryString,
            "arg.more.type" to type,
            "arg.more.list" to moreList
        )
    }

    /**
     * Both subclasses expose queryString and displayName through the base type, so code holding
     * only a CheckMoreItem can read them.
     */
    sealed class CheckMoreItem {

        abstract val queryString: String
        abstract val displayName: String

        @Parcelize
        data class FriendMoreItem(
            val firstLetter: Char,
            val userId: String,
            override val displayName: String,
            override var queryString: String,
            val photoUrl: String
        ) : CheckMoreItem(), Parcelable

        @Parcelize
        data class GroupMoreItem(
            val firstLetter: Char,
            val groupId: String,
            override val displayName: String,
            override var queryString: String,
            val photoUrl: String
        ) : CheckMoreItem(), Parcelable
    }

    /**
     * viewModels() scopes the view model to this fragment, so its filter and list outlive
     * configuration changes.
     */
    private val viewModel: ChatFriendAndGroupCheckMoreViewModel by viewModels()
    /**
     * Assigned in initAdapter, yet the list observer registered earlier dereferences it; this
     * works because LiveData delivers to a view-lifecycle observer only once that lifecycle
     * starts, after onViewCreated returns.
     */
    private lateinit var chatFriendAndGroupMoreAdapter: ChatFriendAndGroupCheckMoreAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before setMoreList and initViews push their values, and nothing
        // is delivered until the view starts, so the adapter exists by then.
        observeOpenConversation()
        observeMoreList()
        observeEmptyState()
        setMoreList()
        initViews()
    }

    private fun setMoreList() {
        @Suppress("UNCHECKED_CAST")
        val moreItems = arguments?.getParcelableArrayList<Parcelable>("arg.more.list") as List<CheckMoreItem>?
            ?: emptyList()
        viewModel.setSearchedItems(moreItems)
    }

    private fun initViews() {
        binding.run {
            initToolBar(binding)
            initSearchBar(binding)
            initAdapter(binding)
            setHeaderTitle(binding)
            initSearchQuery(binding)
        }
    }

    private fun initSearchQuery(binding: FriendGroupCheckMoreBinding) {
        // A missing query argument becomes an empty string, which is shown in the search bar and
        // used as the starting filter.
        val queryString = arguments?.getString("arg.more.query.string").orEmpty()
        binding.searchBar.queryString = queryString
        viewModel.setFilterString(queryString)
    }

    private fun setHeaderTitle(binding: FriendGroupCheckMoreBinding) {
        // Any type other than "type.friend", including null, shows the group header title.
        val type = arguments?.getString("arg.more.type")
        binding.clHeaderLayout.tvName.text = when (type) {
            "type.friend" -> getString(R.string.friend)
            else -> getString(R.string.group)
        }
    }

    private fun initSearchBar(binding: FriendGroupCheckMoreBinding) {
        binding.searchBar.run {
            // Each query replaces the filter, and cancelling resets it to an empty string, the
            // same value a missing initial query gives.
            setOnQueryListener { query ->
                viewModel.setFilterString(query)

            }
            setOnCancelSearchListener {
                viewModel.setFilterString("")
            }

        }
    }

    private fun initToolBar(binding: FriendGroupCheckMoreBinding) {
        binding.tvTitle.text = arguments?.getString("arg.more.title").orEmpty()
        // The back handler runs in the view lifecycle's scope and leaves through navigateUp.
        binding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun initAdapter(binding: FriendGroupCheckMoreBinding) {
        chatFriendAndGroupMoreAdapter = ChatFriendAndGroupCheckMoreAdapter(object : ChatFriendAndGroupCheckMoreAdapter.OnItemClickListener {
            // The adapter reports only an id string, which goes to addDirectGroup; the screen
            // reacts later through addGroupResult.
            override fun onItemClick(userId: String) {
                viewModel.addDirectGroup(userId)
            }
        })
        binding.rvMore.adapter = chatFriendAndGroupMoreAdapter
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FriendGroupCheckMoreBinding.inflate(inflater, container, attachToParent)

    private fun observeOpenConversation() {
        // The emitted group id is wrapped in ConversationFragment's RequiredBundle and passed as
        // the navigation arguments.
        viewModel.addGroupResult.observe(viewLifecycleOwner, EventObserver { groupId ->
            findNavController().navigate(
                R.id.action_chatFriendAndGroupCheckMoreFragment_to_conversationFragment,
                ConversationFragment.createArguments(
                    ConversationFragment.RequiredBundle(
                        groupId = groupId
                    )
                )
            )
        })
    }

    private fun observeMoreList() {
        // Each emitted filtered list replaces the adapter contents through submitList.
        viewModel.filteredList.observe(viewLifecycleOwner) {
            chatFriendAndGroupMoreAdapter.submitList(it)
        }
    }

    private fun observeEmptyState() {
        // True hides the header and list and shows the empty layout; false does the reverse, so
        // all three views always flip together.
        viewModel.emptyState.observe(viewLifecycleOwner) {
            binding.run {
                if (it) {
                    layoutEmpty.root.visibility = View.VISIBLE
                    clHeaderLayout.root.visibility = View.GONE
                    rvMore.visibility = View.GONE
                } else {
                    layoutEmpty.root.visibility = View.GONE
                    clHeaderLayout.root.visibility = View.VISIBLE
                    rvMore.visibility = View.VISIBLE
                }

            }
        }
    }
}
