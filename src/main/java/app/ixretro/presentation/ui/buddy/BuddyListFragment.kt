/*
 * Shows a buddy screen whose single RecyclerView, rvTopContents, holds a groups section and a
 * friends section, each a sticky header followed by a nested list, and swaps in a search-results
 * adapter while a search is showing. The view model drives it through LiveData: header changes
 * rebuild the four section items, contact and group lists feed the nested adapters, and viewState
 * picks between the sections, the search results and an empty layout. Taps on the sticky header
 * are caught by a gesture detector on the RecyclerView and switch the section. Clicks lead to the
 * navigation graph or to the activity-scoped MainActivityViewModel.
 */
package app.ixretro.presentation.ui.buddy

import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import toolkit.android.arch.presentation.base.binding.BaseBindingFragment
import app.buddy.toplayer.BuddySubLayerAdapter
import app.buddy.toplayer.BuddyTopLayerAdapter
import app.buddy.toplayer.BuddyTopLayerSearchAdapter
import app.ixretro.chatlist.search.SectionItem
import app.ixretro.presentation.ui.main.MainActivityViewModel
import app.ixretro.presentation.ui.main.detail.GroupDetailFragment
import app.ixretro.presentation.ui.main.member.groupmemberpage.GroupMemberPageFragment
import app.valtedex.android.R
import app.valtedex.android.databinding.FragmentBuddyListBinding
import app.valtedex.android.interceptor.StickyHeaderDecoration
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.interceptor.throttleClicks
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseBindingFragment::class)
class BuddyListFragment : Hilt_BuddyListFragment<FragmentBuddyListBinding>() {

    /**
     * Scoped to this fragment, so its SavedStateHandle is seeded from the fragment's arguments,
     * which is where isChatPageRequested reads ARG_IS_CHAT.
     */
    private val buddyListViewModel: BuddyListViewModel by viewModels()
    /**
     * Shared with the host activity; used only to switch the main tab when a chat toggle event
     * arrives.
     */
    private val mainViewModel: MainActivityViewModel by activityViewModels()


    companion object {
        private const val ARG_IS_CHAT = "arg.nav.chat"
        // Builds the argument bundle for this fragment; the key must stay the same as the one
        // isChatPageRequested reads.
        fun createArguments(isChat: Boolean): Bundle = bundleOf(
            ARG_IS_CHAT to isChat
        )

        // Returns false when the argument was never set.
        fun BuddyListViewModel.isChatPageRequested(): Boolean =
            savedStateHandle[ARG_IS_CHAT] ?: false
    }

    /**
     * Lazy adapters are created on first use and belong to the fragment, not the view, so they
     * survive view re-creation and keep their last submitted lists.
     */
    private val friendAdapter by lazy {
        BuddySubLayerAdapter(
            onBuddySubLayerItemClickListener = {
                buddyListViewModel.onContactClicked(it)
            },
        )
    }

    /**
     * Nested adapter for the groups section; a click opens the group detail screen rather than
     * going through the view model.
     */
    private val groupAdapter by lazy {
        BuddySubLayerAdapter(
            onBuddySubLayerItemClickListener = {
                findNavController().navigate(
                    R.id.action_buddListFragment_to_groupDetailFragment,
                    GroupDetailFragment.createBundle(it)
                )
            },
        )
    }

    private val tabAdapter by lazy {
        // Drives the section list; its callback maps the tapped header to the matching tab call on
        // the view model.
        BuddyTopLayerAdapter(buddyListViewModel) { isGroup ->
            if (isGroup) buddyListViewModel.showGroupTab() else buddyListViewModel.showFriendTab()
        }
    }
    private val contactsAdapter by lazy {
        // Search-result rows route clicks to the same onContactClicked handler as the friends
        // list.
        BuddyTopLayerSearchAdapter(onSearchItemClick = {
            buddyListViewModel.onContactClicked(it)
        })
    }

    private fun refreshBuddies() {
        buddyListViewModel.refresh()
    }

    private fun setupRecyclerView(binding: FragmentBuddyListBinding) {
        // Replaces whatever adapter the list holds with the search adapter; observeListState puts
        // tabAdapter back on Idle.
        binding.rvTopContents.adapter = contactsAdapter
    }

    private fun setupSearchBar(binding: FragmentBuddyListBinding) {
        binding.customSearchBar.let { bar ->
            bar.setOnQueryListener { buddyListViewModel.onSearchQueryChanged(it) }
            // Cancelling the search sends an empty query instead of a separate clear call.
            bar.setOnCancelSearchListener { buddyListViewModel.onSearchQueryChanged("") }
        }
    }

    private fun setupAddUserButton(binding: FragmentBuddyListBinding) {
        // Bound to the view lifecycle scope, so the throttling ends with the view.
        binding.ivAddUser.throttleClicks(scope = viewLifecycleOwner.lifecycleScope) {
            findNavController().navigate(R.id.action_buddyListFragment_to_addFriendFragment)
        }
    }

    private fun setupTopContents(binding: FragmentBuddyListBinding) {
        binding.rvTopContents.adapter = tabAdapter
        // Without an animator, resubmitting the section list does not animate the nested section
        // items.
        binding.rvTopContents.itemAnimator = null

        // The predicate checks itemCount first, so the decoration asks isStickyHeader about a
        // position only when the adapter has items.
        val decoration = StickyHeaderDecoration(binding.rvTopContents) { position ->
            tabAdapter.itemCount > 0 && tabAdapter.isStickyHeader(position)
        }

        binding.rvTopContents.addItemDecoration(decoration)

        // Taps on the sticky header switch to the section it belongs to
        val gestureDetector = GestureDetectorCompat(
            binding.rvTopContents.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // With no sticky header drawn, the tap is left to normal handling.
                    val headerView = decoration.getStickyHeaderView() ?: return super.onSingleTapUp(e)
                    // The header's rectangle comes from its position on screen plus its width and
                    // height.
                    val rect = headerView.boundingBox()
                    if (rect.contains(e.x.toInt(), e.y.toInt())) {
                        // The tag is compared with the same group title string that
                        // observeHeaderItems passes to the group StickyHeader; any other header
                        // counts as friends.
                        if (headerView.tag == getString(R.string.group)) {
                            buddyListViewModel.showGroupTab()
                            if (buddyListViewModel.groupLayoutState is BuddyListViewModel.LayoutState.Expand) {
                                // After the group tab is shown with the group section expanded,
                                // the list scrolls back to the top.
                                binding.rvTopContents.smoothScrollToPosition(0)
                            }
                        } else {
                            buddyListViewModel.showFriendTab()
                        }
                        // Returning true marks the tap as consumed, which makes the RecyclerView
                        // intercept it instead of passing it to the rows under the header.
                        return true
                    }
                    return super.onSingleTapUp(e)
                }
            })

        val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Only the gesture detector decides interception, so only a single tap inside the
                // sticky header is taken from the child views.
                return gestureDetector.onTouchEvent(e)
            }
        }

        binding.rvTopContents.addOnItemTouchListener(touchListener)

        // Called after the adapter and decoration are attached, so the header items it triggers
        // land in a configured list.
        buddyListViewModel.updateTopContents()
    }

    private fun setupViews() {
        // Order matters little here, but setupTopContents must run after observeAllData so its
        // header update reaches a live observer.
        viewBinding.apply {
            setupAddUserButton(this)
            setupSearchBar(this)
            setupTopContents(this)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentBuddyListBinding {
        return FragmentBuddyListBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeMemberNavigation() {
        // EventObserver handles each navigation event once, so a re-observed LiveData does not
        // navigate again.
        buddyListViewModel.memberNavigation.observe(viewLifecycleOwner, EventObserver {
            findNavController().navigate(
                R.id.action_buddyListFragment_to_groupMemberFragment,
                GroupMemberPageFragment.createArgs(it)
            )
        })
    }

    private fun observeContacts() {
        buddyListViewModel.contacts.observe(viewLifecycleOwner) {
            // Feeds the nested friends adapter that the friends ItemContent holds.
            friendAdapter.submitList(it)
        }
    }

    private fun observeGroups() {
        buddyListViewModel.groups.observe(viewLifecycleOwner) {
            groupAdapter.submitList(it)
        }
    }

    private fun observeAllData(){
        // Registers every observer against viewLifecycleOwner, so all are removed when the view is
        // destroyed.
        apply {
            observeGroups()
            observeContacts()
            observeMemberNavigation()
            observeHeaderItems()
            observeChatToggle()
            observeSearchResults()
            observeListState()
        }
    }

    private fun observeListState() {
        buddyListViewModel.viewState.observe(viewLifecycleOwner) {
            viewBinding.let { binding ->
                when (it) {
                    BuddyListViewModel.ViewState.Idle -> {
                        binding.layoutEmpty.root.visibility = View.GONE
                        binding.rvTopContents.visibility = View.VISIBLE
                        // Checks the identity before reassigning, so repeated Idle states do not
                        // reset the list's adapter and scroll position.
                        if (binding.rvTopContents.adapter !== tabAdapter) binding.rvTopContents.adapter = tabAdapter
                    }

                    BuddyListViewModel.ViewState.Empty -> {
                        binding.layoutEmpty.root.visibility = View.VISIBLE
                        // The list is hidden, not cleared, so its adapter and contents stay for
                        // the next Idle or Results state.
                        binding.rvTopContents.visibility = View.GONE
                    }

                    // Results and Idle share rvTopContents. Results swaps in the search adapter,
                    // and Idle puts the tab adapter back.
                    BuddyListViewModel.ViewState.Results -> {
                        binding.layoutEmpty.root.visibility = View.GONE
                        binding.rvTopContents.visibility = View.VISIBLE
                        setupRecyclerView(binding)
                    }
                }
            }
        }
    }

    private fun observeChatToggle() {
        buddyListViewModel.chatToggle.observe(viewLifecycleOwner, EventObserver {
            // Only a true event switches the main screen to the tab at index 0.
            if (it) mainViewModel.selectTab(0)
        })
    }

    private fun observeHeaderItems() {
        buddyListViewModel.headerItems.observe(viewLifecycleOwner) {
            // The emitted value is not used; each emission rebuilds the four items from the view
            // model's current tags and layout states.
            val groupTag = buddyListViewModel.groupTag
            val groupLayoutState = buddyListViewModel.groupLayoutState
            val friendTag = buddyListViewModel.friendTag
            val friendLayoutState = buddyListViewModel.friendLayoutState
            // Fixed order: group header, group content, friend header, friend content; the header
            // strings also serve as the titles the tap handler checks.
            tabAdapter.submitList(
                listOf(
                    SectionItem.StickyHeader(
                        getString(R.string.group),
                        layoutState = groupLayoutState
                    ),
                    SectionItem.ItemContent(groupTag, groupAdapter, groupLayoutState),
                    SectionItem.StickyHeader(
                        getString(R.string.friend),
                        layoutState = friendLayoutState
                    ),
                    SectionItem.ItemContent(friendTag, friendAdapter, friendLayoutState)
                )
            )
        }
    }

    private fun observeSearchResults() {
        buddyListViewModel.searchResults.observe(viewLifecycleOwner, EventObserver {
            // Search results come as one-time events, so a re-created view shows nothing until a
            // new search emits.
            contactsAdapter.submitList(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refresh runs before the observers attach, then loadData runs last, after the views and
        // observers are ready.
        refreshBuddies()
        observeAllData()
        setupViews()
        buddyListViewModel.loadData()
    }

    /**
     * Returns the view's rectangle in screen coordinates, so it moves with the view when the list
     * scrolls.
     */
    private fun View.boundingBox(): Rect {
        val location = this.screenLocation()
        val x = location[0]
        val y = location[1]
        return Rect(x, y, x + width, y + height)
    }

    /**
     * Fills a two-element array with the view's x and y on screen.
     */
    private fun View.screenLocation() = IntArray(2).apply {
        this@screenLocation.getLocationOnScreen(this)
    }
}
