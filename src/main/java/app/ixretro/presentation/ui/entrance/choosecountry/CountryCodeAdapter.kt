/*
 * Keeps two lists: all, the full set from submitList, and shown, the subset that the rows are
 * bound from. submitList and clearFilter reset shown to all. The Filter computes matches from all
 * on a worker thread, and publishResults swaps shown on the main thread. Because matches always
 * come from all, a new query never narrows an already filtered list. Every change redraws the
 * whole list with notifyDataSetChanged.
 */
package app.ixretro.presentation.ui.entrance.choosecountry

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.ui.entrance.choosecountry.vo.CountryItem
import app.valtedex.android.databinding.CountryItemBinding

/**
 * The countries to pick from (name and "+code"); a tap hands the item to [listener]. [getFilter]
 * narrows the list to the names or calling codes that contain the query.
 */
class CountryCodeAdapter(private val listener: OnItemClickListener) :
    RecyclerView.Adapter<CountryCodeAdapter.ViewHolder>(), Filterable {

    interface OnItemClickListener {
        fun onItemClick(countryPhoneNumber: CountryItem)
    }

    class ViewHolder(val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var all: List<CountryItem> = emptyList()
    private var shown: List<CountryItem> = emptyList()

    /**
     * Replaces both lists at once, so any active filter is dropped.
     */
    fun submitList(items: List<CountryItem>) {
        all = items
        shown = items
        notifyDataSetChanged()
    }

    fun clearFilter() {
        shown = all
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = shown[position]
        holder.binding.tvCountryName.text = item.name
        // The plus sign is added here because calling codes are stored as bare numbers.
        holder.binding.tvCountryCode.text = "+${item.callingCode}"
        // Set again on every bind, so a recycled row reports the item it now shows.
        holder.binding.root.setOnClickListener { listener.onItemClick(item) }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Trims the query and drops one leading plus, so " +86" becomes "86". A null
            // constraint gives an empty query.
            val query = constraint?.toString()?.trim()?.removePrefix("+").orEmpty()
            // An empty query returns the full list. Otherwise a country matches by a
            // case-insensitive name match or by the digits of its calling code: "86" matches code
            // 86 and also code 886.
            val matches = if (query.isEmpty()) all else all.filter {
                it.name.contains(query, ignoreCase = true) || it.callingCode.toString().contains(query)
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A missing result, or one of another type, falls back to the full list.
            shown = results?.values as? List<CountryItem> ?: all
            notifyDataSetChanged()
        }
    }
}
