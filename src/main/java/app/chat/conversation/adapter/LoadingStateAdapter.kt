/*
 * Adds a loading row at the edges of the paged list while a page loads, showing the
 * conversation_loading drawable.
 */
package app.chat.conversation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.valtedex.android.R
import app.valtedex.android.databinding.ItemConversationLoadingBinding
import app.image.ImageLoader

class LoadingStateAdapter : LoadStateAdapter<LoadingStateAdapter.LoadingViewHolder>() {

  /**
   * Only Loading produces a row. NotLoading and Error states show nothing, so a failed load leaves
   * no row on screen.
   */
  override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
    return loadState == LoadState.Loading
  }

  override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) {
    // The load state is ignored here because only Loading ever reaches binding.
    holder.showLoading()
  }

  override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadingViewHolder {
    val binding = ItemConversationLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return LoadingViewHolder(binding)
  }

  class LoadingViewHolder(private val binding: ItemConversationLoadingBinding) : RecyclerView.ViewHolder(binding.root) {

    fun showLoading() {
      ImageLoader.with(binding.root.context)
        .load(R.drawable.conversation_loading)
        .into(binding.ivProgress)
    }
  }
}
