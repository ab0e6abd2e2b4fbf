/*
 * Shows one conversation's search matches under a header. The name and the match list arrive
 * through arguments built by buildArguments, and onViewCreated reads them back under the same
 * keys. It then hands them to a ListAdapter that lives as long as the fragment. The back button
 * pops the navigation stack.
 */
package app.ixretro.presentation.ui.chat.chatlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.chat.adapter.ChatHistoryCheckMoreAdapter
import app.chat.more.model.ChatListItem
import app.ixretro.di.chatlist.ChatHistoryCheckMoreFragmentBase
import app.valtedex.android.R
import app.valtedex.android.databinding.ChatHistoryCheckMoreBinding
import app.valtedex.android.interceptor.throttleClicks

/**
 * Every message of one conversation that matched a chat-page search. The matches come through the
 * arguments; tapping one opens the conversation at that message.
 */
class ChatHistoryCheckMoreFragment : ChatHistoryCheckMoreFragmentBase<ChatHistoryCheckMoreBinding>() {
    companion object {
        /**
         * Both keys must match the ones read in onViewCreated. The list is copied into an
         * ArrayList because putParcelableArrayList accepts only that type.
         */
        fun buildArguments(name: String, items: List<ChatListItem.ChatHistorySingleItem>) = Bundle().apply {
            putString("arg.more.title", name)
            putParcelableArrayList("arg.more.list", ArrayList(items))
        }
    }

    /**
     * Created once per fragment instance, so it survives view recreation and is attached to the
     * new RecyclerView in each onViewCreated.
     */
    private val chatHistoryCheckMoreAdapter = ChatHistoryCheckMoreAdapter()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = ChatHistoryCheckMoreBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing title give an empty title, not a crash.
        binding.titleText.text = arguments?.getString("arg.more.title").orEmpty()
        binding.backButton.throttleClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
        binding.moreList.adapter = chatHistoryCheckMoreAdapter
        val items = arguments?.getParcelableArrayList<ChatListItem.ChatHistorySingleItem>("arg.more.list").orEmpty()
        // The header row goes first, so the list has one row more than the matches: three matches
        // give four rows, and no matches still give the header alone.
        chatHistoryCheckMoreAdapter.submitList(listOf(ChatListItem.HeaderItem(R.string.chat_history)) + items)
    }
}
