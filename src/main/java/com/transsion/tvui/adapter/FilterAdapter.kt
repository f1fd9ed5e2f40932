/*
 * Chips of one filter row. A click selects the option, focus reports the chip's position, and
 * D-pad up/down go to the optional callbacks before the row's next-focus ids.
 */
package com.transsion.tvui.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.transsion.tvui.R
import com.transsion.tvui.viewmodel.FilterOption

/**
 * onSelect gets the clicked option and onChipFocus gets the focused chip's position. ListAdapter
 * computes its diffs off the main thread when a new list is submitted.
 */
class FilterAdapter(
    private val onSelect: (FilterOption) -> Unit,
    private val onChipFocus: (Int) -> Unit,
    private val onUp: (() -> Boolean)? = null,
    private val onDown: (() -> Boolean)? = null,
) : ListAdapter<FilterOption, FilterAdapter.ChipHolder>(DIFF) {
    private var nextUpId = View.NO_ID
    private var nextDownId = View.NO_ID

    class ChipHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    /**
     * Rebinds every chip so the bound ones pick up the new next-focus ids.
     */
    fun setNextFocusIds(up: Int, down: Int) {
        nextUpId = up
        nextDownId = down
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipHolder {
        val holder = ChipHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_chip, parent, false) as TextView)
        holder.chip.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            // The position is NO_POSITION while the holder is being removed, and then the click is
            // ignored.
            if (pos != RecyclerView.NO_POSITION) onSelect(getItem(pos))
        }
        holder.chip.setOnFocusChangeListener { _, hasFocus ->
            val pos = holder.bindingAdapterPosition
            if (hasFocus && pos != RecyclerView.NO_POSITION) onChipFocus(pos)
        }
        holder.chip.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                // The key is consumed only when the callback returns true. A missing callback or a
                // false result falls through to the default search using nextFocusUpId and
                // nextFocusDownId.
                KeyEvent.KEYCODE_DPAD_UP -> onUp?.invoke() ?: false
                KeyEvent.KEYCODE_DPAD_DOWN -> onDown?.invoke() ?: false
                else -> false
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ChipHolder, position: Int) {
        val item = getItem(position)
        holder.chip.text = item.name
        // The selected state marks the row's current option on the chip.
        holder.chip.isSelected = item.isSelected
        holder.chip.nextFocusUpId = nextUpId
        holder.chip.nextFocusDownId = nextDownId
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FilterOption>() {
            // Chips are matched by id, and a chip is rebound only when its FilterOption is not
            // equal to the old one.
            override fun areItemsTheSame(oldItem: FilterOption, newItem: FilterOption) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: FilterOption, newItem: FilterOption) = oldItem == newItem
        }
    }
}
