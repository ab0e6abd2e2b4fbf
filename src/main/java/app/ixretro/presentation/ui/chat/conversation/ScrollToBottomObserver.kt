/*
 * Watches the conversation adapter and reacts only to changes touching position 0. It reads the
 * view model's listScrolledToBottom flag to decide whether to follow the list down or only update
 * the read position. Inserts also drive the first jump to the last item, and they unblock input
 * once the sent message matching firstMessagePrimaryId shows up in the adapter.
 */
package app.ixretro.presentation.ui.chat.conversation

import androidx.recyclerview.widget.RecyclerView
import app.chat.conversation.adapter.ConversationAdapter
import app.ixretro.presentation.widget.conversation.item.OutgoingMessageItem
import kotlin.jvm.internal.Ref

/**
 * isFirstInsert is held by reference, so the value written here is visible to whoever created the
 * observer.
 */
class ScrollToBottomObserver(
    private val adapter: ConversationAdapter,
    private val isFirstInsert: Ref.BooleanRef,
    private val fragment: ConversationFragment
) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        super.onItemRangeChanged(positionStart, itemCount)
        // Only updates at position 0 matter; a null scroll flag means nothing is marked.
        if (positionStart == 0) {
            ConversationFragment.obtainViewModel(fragment).listScrolledToBottom.value?.let {
                ConversationFragment.markReadPositionOf(fragment, it)
            }
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        if (positionStart == 0) {
            // A false element means no insert has been seen yet; the first one sets it and scrolls
            // to the last item regardless of the scroll flag, so later inserts take the branch
            // below.
            if (!isFirstInsert.element) {
                isFirstInsert.element = true
                ConversationFragment.scrollToLastItemOf(fragment)
            } else {
                // At the bottom the list follows new items; otherwise the user's position is kept.
                ConversationFragment.obtainViewModel(fragment).listScrolledToBottom.value?.let { isScrolledToBottom ->
                    if (isScrolledToBottom) {
                        ConversationFragment.scrollToBottomOf(fragment, true)
                    } else {
                        // Ids are parsed with toLongOrNull, so non-numeric ids never match; input
                        // is unblocked only once an outgoing item with a matching id is in the
                        // snapshot, e.g. id "42" matches 42L.
                        ConversationFragment.obtainViewModel(fragment).firstMessagePrimaryId.value?.let { firstMessagePrimaryId ->
                            adapter.snapshot().items.find { item ->
                                item is OutgoingMessageItem && item.id.toLongOrNull() == firstMessagePrimaryId
                            }?.let {
                                ConversationFragment.setInputBlockedOf(fragment, false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
        // A row leaving position 0 re-marks the read position; one arriving there scrolls down if
        // at the bottom, else marks read with false.
        if (fromPosition == 0) {
            ConversationFragment.obtainViewModel(fragment).listScrolledToBottom.value?.let {
                ConversationFragment.markReadPositionOf(fragment, it)
            }
        } else if (toPosition == 0) {
            ConversationFragment.obtainViewModel(fragment).listScrolledToBottom.value?.let { isScrolledToBottom ->
                if (isScrolledToBottom) {
                    ConversationFragment.scrollToBottomOf(fragment, isScrolledToBottom)
                } else {
                    ConversationFragment.markReadPositionOf(fragment, isScrolledToBottom)
                }
            }
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        super.onItemRangeRemoved(positionStart, itemCount)
        // Removals at position 0 are handled the same way as changes there.
        if (positionStart == 0) {
            ConversationFragment.obtainViewModel(fragment).listScrolledToBottom.value?.let {
                ConversationFragment.markReadPositionOf(fragment, it)
            }
        }
    }
}
