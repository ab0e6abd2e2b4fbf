// Stands in for androidx.paging:paging-runtime's PagingDataAdapter (not served), on paging-common's PagingDataPresenter.
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Unlike paging-runtime's PagingDataAdapter, which throws UnsupportedOperationException from
 * setHasStableIds, this stub leaves the inherited setHasStableIds in place, so stable ids can be
 * switched on.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            when (event) {
                is PagingDataEvent.Refresh -> dispatchRefresh(event.previousList, event.newList)
                is PagingDataEvent.Prepend -> dispatchRegion(
                    0, event.oldPlaceholdersBefore, event.newPlaceholdersBefore + event.inserted.size
                )
                is PagingDataEvent.Append -> dispatchRegion(
                    event.startIndex, event.oldPlaceholdersAfter, event.inserted.size + event.newPlaceholdersAfter
                )
                is PagingDataEvent.DropPrepend -> dispatchRegion(
                    0, event.dropCount + event.oldPlaceholdersBefore, event.newPlaceholdersBefore
                )
                is PagingDataEvent.DropAppend -> dispatchRegion(
                    event.startIndex, event.dropCount + event.oldPlaceholdersAfter, event.newPlaceholdersAfter
                )
            }
        }
    }

    private fun dispatchRegion(start: Int, oldCount: Int, newCount: Int) {
        val changed = minOf(oldCount, newCount)
        if (changed > 0) notifyItemRangeChanged(start, changed)
        if (newCount > oldCount) notifyItemRangeInserted(start + oldCount, newCount - oldCount)
        if (oldCount > newCount) notifyItemRangeRemoved(start + newCount, oldCount - newCount)
    }

    private fun dispatchRefresh(previous: PlaceholderPaddedList<T>, next: PlaceholderPaddedList<T>) {
        fun itemAt(list: PlaceholderPaddedList<T>, position: Int): T? {
            val index = position - list.placeholdersBefore
            return if (index in 0 until list.dataCount) list.getItem(index) else null
        }
        // The refresh diff is computed right here, on the main thread, inside the presenter's
        // Dispatchers.Main callback; paging-runtime's adapter computes it on a background worker
        // dispatcher and only dispatches the updates on the main thread.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = previous.size
            override fun getNewListSize() = next.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = itemAt(previous, oldItemPosition)
                val new = itemAt(next, newItemPosition)
                return if (old == null || new == null) old == null && new == null
                else diffCallback.areItemsTheSame(old, new)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = itemAt(previous, oldItemPosition)
                val new = itemAt(next, newItemPosition)
                return if (old == null || new == null) old == null && new == null
                else diffCallback.areContentsTheSame(old, new)
            }
        }, true).dispatchUpdatesTo(this)
    }

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        lifecycle.coroutineScope.launch { presenter.collectFrom(pagingData) }
    }

    protected fun getItem(position: Int): T? = presenter[position]

    fun snapshot(): ItemSnapshotList<T> = presenter.snapshot()

    override fun getItemCount(): Int = presenter.size

    fun withLoadStateFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
        presenter.addLoadStateListener { loadStates -> footer.loadState = loadStates.append }
        return ConcatAdapter(this, footer)
    }
}
