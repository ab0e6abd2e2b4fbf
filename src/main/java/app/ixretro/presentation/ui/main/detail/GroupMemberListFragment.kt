/*
 * Shows a group's members in a searchable list and opens a member's page when one is tapped.
 * Search text goes to the view model's search, and the filtered list comes back through
 * filteredMembers into the adapter and the header count. isEmptyState switches between the empty
 * layout and the list. A tap asks the view model to load that user, and the userEvents stream then
 * drives navigation. newArgs and getGroupId use the same bundle key, so the group id put into the
 * arguments is the one the view model reads from its SavedStateHandle.
 */
package app.ixretro.presentation.ui.main.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FriendGroupCheckMoreBinding
import app.ixretro.main.detail.hilt.GroupMemberAdapter
import app.ixretro.main.detail.hilt.GroupMemberListFragmentHiltBase
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks

class GroupMemberListFragment : GroupMemberListFragmentHiltBase<FriendGroupCheckMoreBinding>() {
    private lateinit var groupMemberListAdapter: GroupMemberAdapter

    private val viewModel: GroupMemberListViewModel by viewModels()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run before observeState because it assigns the lateinit adapter that the
        // filteredMembers observer calls submitList on.
        setupViews()
        observeState()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FriendGroupCheckMoreBinding = FriendGroupCheckMoreBinding.inflate(inflater, container, attachToParent)

    private fun setupViews() {
        initToolBar()
        setupSearchBar()
        setupRecyclerView()
    }

    private fun initToolBar() {
        viewBinding.tvTitle.text = requireContext().getString(R.string.member)
        viewBinding.ivBack.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun setupSearchBar() {
        viewBinding.searchBar.getSearchEditText().setHint(R.string.search_member_name)
        // Every query goes straight to the view model, which filters member display names
        // case-insensitively.
        viewBinding.searchBar.setOnQueryListener { query -> viewModel.search(query) }
        // Cancelling resets the query to empty, which the view model treats as no filter, so all
        // members show again.
        viewBinding.searchBar.setOnCancelSearchListener { viewModel.search("") }
    }

    private fun setupRecyclerView() {
        // The adapter hands back only the tapped member's id; the loaded user arrives later
        // through userEvents.
        groupMemberListAdapter =
            GroupMemberAdapter { userId ->
                viewModel.getUserWithUserId(userId)
            }
        viewBinding.rvMore.adapter = groupMemberListAdapter
    }

    private fun observeState() {
        viewModel.filteredMembers.observe(viewLifecycleOwner) { list ->
            viewBinding.clHeaderLayout.tvName.text = getString(R.string.member) + list.size
            groupMemberListAdapter.submitList(list)
        }
        viewModel.isEmptyState.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) {
                viewBinding.layoutEmpty.root.visibility = View.VISIBLE
                viewBinding.clHeaderLayout.root.visibility = View.GONE
                viewBinding.rvMore.visibility = View.GONE
            } else {
                viewBinding.layoutEmpty.root.visibility = View.GONE
                viewBinding.clHeaderLayout.root.visibility = View.VISIBLE
                viewBinding.rvMore.visibility = View.VISIBLE
            }
        }
        // The loaded user is turned into a member relation and passed as arguments to the member
        // page destination.
        viewModel.userEvents.observe(viewLifecycleOwner, EventObserver { user ->
            findNavController().navigate(
                R.id.action_groupMemberListFragment_to_groupMemberFragment,
                GroupMemberPageFragment.createArgs(GroupMemberPageFragment.toMemberRelation(user)),
            )
        })
    }

    companion object {
        /**
         * The !! throws if the arguments lack this key, so the fragment must be opened with a
         * bundle built by newArgs.
         */
        internal fun GroupMemberListViewModel.getGroupId(): String = savedStateHandle["key.arg.bundle"]!!

        internal fun newArgs(groupId: String) = bundleOf("key.arg.bundle" to groupId)
    }
}
