/*
 * Shows a friend picker for starting a direct chat. The view model publishes sections, which hold
 * the list rows and the letter entries, plus an empty flag and a group-id result. The fragment
 * keeps the list and the letter bar in step: tapping a letter scrolls the list, scrolling the list
 * selects a letter, and an item decoration paints the current section's header over the top of the
 * list. Picking a friend asks the view model to add a direct group, and the resulting group id
 * drives navigation to ConversationFragment.
 */
package app.ixretro.presentation.ui.chat.adddirectgroup

import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.adapter.LetterAdapter
import app.chat.adapter.SelectFriendAdapter
import app.chat.userindex.ListItem
import app.ixretro.di.adddirectgroup.BaseInjectFragment
import app.ixretro.presentation.ui.chat.conversation.ConversationFragment
import app.pelbebex.core.common.EventObserver
import app.valtedex.android.R
import app.valtedex.android.databinding.AddDirectGroupBinding
import app.valtedex.android.databinding.ItemSelectFriendHeaderBinding
import app.valtedex.android.interceptor.throttleClicks

/**
 * Start a direct chat: the friends A–Z under sticky letter headers with a letter bar, filtered by
 * the search bar. Tapping a friend opens the direct conversation with them.
 */
class AddDirectGroupFragment : BaseInjectFragment<AddDirectGroupBinding>() {

    /**
     * With viewModels() the view model belongs to this fragment, so it lives across configuration
     * changes but not beyond this screen.
     */
    private val viewModel: AddDirectGroupViewModel by viewModels()
    /**
     * Both adapters are assigned in initViews, and the scroll listener, the observers and
     * StickyHeaderDecoration read them. initViews therefore has to run before observeViewModel.
     */
    private lateinit var selectFriendAdapter: SelectFriendAdapter
    private lateinit var letterAdapter: LetterAdapter

    /**
     * container is unwrapped with !!, so this binding is only inflated with a parent container
     * present.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = AddDirectGroupBinding.inflate(inflater, container!!, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(binding)
        // Observers start after initViews so the first sections value finds the adapters already
        // created.
        observeViewModel()
    }

    private fun initViews(binding: AddDirectGroupBinding) {
        binding.ivClose.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
        binding.searchBar.setOnQueryListener { viewModel.setFilter(it) }
        // Cancelling the search sets an empty filter, which brings back the full list.
        binding.searchBar.setOnCancelSearchListener { viewModel.setFilter("") }

        selectFriendAdapter = SelectFriendAdapter(object : SelectFriendAdapter.OnFriendClickListener {
            override fun onFriendClick(friend: ListItem.ItemUser) {
                // No navigation happens here; it waits for the group id that groupIdResult
                // delivers.
                viewModel.addDirectGroup(friend)
            }
        })
        letterAdapter = LetterAdapter(object : LetterAdapter.OnLetterClickListener {
            // position is an adapter position in the friend list. An offset of 0 puts that row
            // flush with the top, where the sticky header is drawn over it.
            override fun onLetterClick(position: Int) {
                (binding.rvContactFriends.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, 0)
            }
        })
        binding.rvContactFriends.adapter = selectFriendAdapter
        binding.rvLetters.adapter = letterAdapter
        // This view's RecyclerView gets one decoration each time onViewCreated runs.
        binding.rvContactFriends.addItemDecoration(StickyHeaderDecoration())
        binding.rvContactFriends.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This is the first row at least partly on screen, which is the same row that
                // StickyHeaderDecoration labels.
                val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // This check skips NO_POSITION for an empty list and any position beyond the
                // current list.
                if (position != RecyclerView.NO_POSITION && position < selectFriendAdapter.itemCount) {
                    // getStickyItemAt maps a row position to the index of its section in
                    // letterItems, which LetterAdapter then selects.
                    letterAdapter.selectLetter(viewModel.getStickyItemAt(position))
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.sections.observe(viewLifecycleOwner) {
            // Rows and letters come from the same sections value, so the letter indices and row
            // positions that getStickyItemAt relates stay consistent.
            selectFriendAdapter.submitList(it.stickyItems)
            letterAdapter.updateLetters(it.letterItems)
        }
        viewModel.isEmpty.observe(viewLifecycleOwner) { isEmpty ->
            binding.emptyLayout.root.isVisible = isEmpty
            binding.groupRvViews.isVisible = !isEmpty
        }
        // The group id is the only data put into ConversationFragment's RequiredBundle.
        viewModel.groupIdResult.observe(viewLifecycleOwner, EventObserver { groupId ->
            findNavController().navigate(
                R.id.action_selectFriendFragment_to_conversationFragment,
                ConversationFragment.createArguments(ConversationFragment.RequiredBundle(groupId))
            )
        })
    }

    /**
     * Draws the header of the section at the top of the list over the list, pushed up by the next
     * section's header as it arrives.
     */
    private inner class StickyHeaderDecoration : RecyclerView.ItemDecoration() {
        /**
         * The header binding is inflated on the first draw that needs it and reused on every frame
         * after that. It is never added to the RecyclerView, only drawn onto its canvas.
         */
        private var header: ItemSelectFriendHeaderBinding? = null

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // An empty RecyclerView has no child 0, so nothing is drawn.
            val first = parent.getChildAt(0) ?: return
            val position = parent.getChildAdapterPosition(first)
            // Nothing is drawn until sections has emitted a value.
            val letters = viewModel.sections.value?.letterItems ?: return
            if (position == RecyclerView.NO_POSITION || position >= selectFriendAdapter.itemCount) return
            val headerBinding = header ?: ItemSelectFriendHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .also { header = it }
            val view = headerBinding.root
            // The first visible row's section index picks the letter. For example, a row in the
            // third section gives index 2, and the header shows letterItems[2].letter.
            headerBinding.tvHeaderText.text = letters[viewModel.getStickyItemAt(position)].letter.toString()
            // A HeaderViewHolder is built on each frame only to give the detached header the same
            // colors the adapter applies to its own headers.
            selectFriendAdapter.HeaderViewHolder(headerBinding).applyHeaderColors(view, true)
            // The header is not in the layout pass, so it is measured by hand to the list's exact
            // width with an unbounded height, then laid out at the origin before drawing.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val next = parent.getChildAt(1)
            // Only the second visible child is checked. When it is a header, it pushes the sticky
            // one up. For example, with a 48px header and the next header's top at 30, minOf(0, 30
            // − 48) = −18 lifts the header 18px. Once that top reaches 48 or more, the shift is 0.
            val pushUp = if (next != null && selectFriendAdapter.isHeaderPosition(parent.getChildAdapterPosition(next))) {
                minOf(0, next.top - view.height)
            } else {
                0
            }
            // save and restore limit the translation to this header, so later drawing on the
            // canvas is not offset.
            c.save()
            c.translate(0f, pushUp.toFloat())
            view.draw(c)
            c.restore()
        }
    }
}
