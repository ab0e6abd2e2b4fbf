/*
 * Runs a selectable letter index: updateLetters replaces the whole list, and tapping a letter
 * marks it selected, clears the previous selection and tells the listener where to jump.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.valtedex.android.databinding.LetterItemBinding
import app.chat.userindex.LetterVO
import app.valtedex.android.R

class LetterAdapter(val listener: OnLetterClickListener) :
    RecyclerView.Adapter<LetterAdapter.LetterViewHolder>() {

    private val letters =  mutableListOf<LetterVO>()
    /**
     * Index of the highlighted letter; it starts at 0 and updateLetters does not reset it, so it
     * can point past a shorter new list.
     */
    var selectedPosition : Int = 0
        private set
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LetterViewHolder {
        val binding = LetterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LetterViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: LetterViewHolder, position: Int) {
        holder.bind(letters[position])
    }
    
    override fun getItemCount(): Int {
        return letters.size
    }

    fun updateLetters(newLetters : List<LetterVO>){
        letters.clear()
        letters.addAll(newLetters)
        notifyDataSetChanged()
    }
    
    /**
     * Only two rows are rebound: tapping index 5 while 2 is selected clears and redraws row 2,
     * then marks and redraws row 5 and stores 5. A position outside the list throws on the lookup.
     */
    fun selectLetter(position: Int) {
        //目前選取的位置不在列表中時，不清除舊的選取
        letters.getOrNull(selectedPosition)?.let {
            it.isSelected = false
            notifyItemChanged(selectedPosition)
        }
        letters[position].isSelected = true
        notifyItemChanged(position)
        selectedPosition = position

    }
    
    inner class LetterViewHolder(private val binding: LetterItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(vo: LetterVO) {
            binding.tvLetter.text = vo.letter.toString()
            val textColor = if (vo.isSelected) {
                ContextCompat.getColor(binding.root.context, R.color.c_01_primary_primary_0_500)
            } else {
                ContextCompat.getColor(binding.root.context, R.color.c_10_grand_grand_1)
            }
            binding.tvLetter.setTextColor(textColor)
            binding.root.setOnClickListener {
                // Uses the holder's position at tap time, then passes the letter's own jump
                // target, not its index, to the listener.
                selectLetter(layoutPosition)
                listener.onLetterClick(vo.jumpToHeaderPosition)
            }
        }
    }
    
    interface OnLetterClickListener {
        fun onLetterClick(position: Int)
    }
}
