/*
 * The content grid: an optional header and footer that span every column around the cards. It
 * edits its list in place (differ, page replacement, count), asks for more when the last row binds,
 * highlights newly appended cards and routes D-pad up/down out of the first and last rows.
 */
package com.transsion.tvui.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.transsion.tvui.R

/**
 * Three callbacks drive the cards: onFocus gets every card focus change, loadImage gets (cover
 * view, coverUrl, thumbnail), and onClick gets the item and its index in data, not its adapter
 * position.
 */
class ContentGridAdapter(
    private val onFocus: (View, Boolean) -> Unit,
    private val loadImage: (ImageView, String, String) -> Unit,
    private val onClick: (CardItem, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The header wrapper is created on the first addHeaderView and kept afterwards. It counts as a
     * row only while it has children.
     */
    var headerLayout: LinearLayout? = null
        private set
    var footerLayout: LinearLayout? = null
        private set
    /**
     * Either 0 or 1. A card's adapter position is its data index plus this value, so with a header
     * data[0] sits at position 1.
     */
    val headerLayoutCount: Int get() = if ((headerLayout?.childCount ?: 0) > 0) 1 else 0
    private val footerLayoutCount: Int get() = if ((footerLayout?.childCount ?: 0) > 0) 1 else 0
    /**
     * The list is public and mutable, but edits made to it directly send no notify calls. Change
     * it through Differ, replaceItemsFrom or setDataCount so that RecyclerView stays consistent.
     */
    val data = ArrayList<CardItem>()
    private val differ = Differ()
    private var onLoadMore: (() -> Unit)? = null
    /**
     * While true, binding the last row does not call onLoadMore again. It is set when a load
     * starts in onBindViewHolder and cleared by setLoadMoreComplete(true) or finishLoadMore.
     */
    private var loadingMore = false
    private var progressView: View? = null
    private var onFocusUpFromGrid: (() -> Boolean)? = null
    private var onFocusDownFromGrid: (() -> Boolean)? = null
    /**
     * The column count used to decide which cards are in the first and last rows.
     * updateFocusLayout keeps it at least 1.
     */
    private var focusSpanCount = 1
    private var upFocusId = View.NO_ID
    private var downFocusId = View.NO_ID
    /**
     * A value of -1 means no appended range. Otherwise the cards from this index to the end are
     * the ones highlighted.
     */
    private var appendStartIndex = -1
    private var appendHighlight = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** Updates the cards in place; the header offset is added to every position. */
    inner class Differ {
        /**
         * DiffUtil reports positions within the card list. Shifting them by headerLayoutCount,
         * which is read at dispatch time, maps them onto adapter positions.
         */
        private val offsetCallback = object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + headerLayoutCount, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + headerLayoutCount, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) =
                notifyItemMoved(fromPosition + headerLayoutCount, toPosition + headerLayoutCount)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position + headerLayoutCount, count, payload)
        }

        /** Replaces the cards; commitCallback runs once the adapter holds the new list. */
        fun submitList(list: List<CardItem>, commitCallback: Runnable? = null) {
            // The old list is copied because data is cleared and refilled below.
            // DiffUtil.calculateDiff runs synchronously on the calling thread.
            val old = ArrayList(data)
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = list.size
                // Identity includes isPlaceholder. A placeholder and the loaded card with the same
                // id therefore count as a removal plus an insertion, not a change.
                override fun areItemsTheSame(o: Int, n: Int) =
                    old[o].id == list[n].id && old[o].isPlaceholder == list[n].isPlaceholder
                override fun areContentsTheSame(o: Int, n: Int) = old[o] == list[n]
            })
            // data must already hold the new list when the updates are dispatched, so that any
            // rebind triggered by the notify calls reads the new items.
            data.clear()
            data.addAll(list)
            result.dispatchUpdatesTo(offsetCallback)
            // Runs synchronously, after the notify calls have been sent.
            commitCallback?.run()
        }

        /**
         * Appends without diffing. With a header and 20 cards, adding 10 notifies an insert at
         * position 21 with count 10, and a footer simply moves after them.
         */
        fun addList(list: List<CardItem>) {
            val start = data.size
            data.addAll(list)
            notifyItemRangeInserted(headerLayoutCount + start, list.size)
        }
    }

    fun getDiffer(): Differ = differ

    /**
     * Only the first view turns the header into a row, inserted at position 0. Later views just
     * grow the existing wrapper.
     */
    fun addHeaderView(view: View) {
        val layout = headerLayout ?: newWrapper(view).also { headerLayout = it }
        layout.addView(view)
        if (layout.childCount == 1) notifyItemInserted(0)
    }

    fun addFooterView(view: View) {
        val layout = footerLayout ?: newWrapper(view).also { footerLayout = it }
        layout.addView(view)
        // The footer row sits after the header and every card.
        if (layout.childCount == 1) notifyItemInserted(headerLayoutCount + data.size)
    }

    fun removeHeaderView(view: View) {
        val layout = headerLayout ?: return
        layout.removeView(view)
        // The row is removed only when its last view leaves. The wrapper object stays for later
        // use.
        if (layout.childCount == 0) notifyItemRemoved(0)
    }

    fun removeFooterView(view: View) {
        val layout = footerLayout ?: return
        layout.removeView(view)
        // headerLayoutCount plus data.size is where the footer row was.
        if (layout.childCount == 0) notifyItemRemoved(headerLayoutCount + data.size)
    }

    /**
     * The wrapper takes the full width of the row and wraps its children's height.
     */
    private fun newWrapper(view: View) = LinearLayout(view.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Replaces the cards from start to the end with items. */
    fun replaceItemsFrom(start: Int, items: List<CardItem>) {
        // Copying first keeps items intact even if it is a view onto data itself, which the clear
        // below would otherwise change.
        val newItems = ArrayList(items)
        // start must be within 0..data.size, or subList throws. Example: with 30 cards, start 20
        // and 15 items, the cards at 20..29 are changed and 5 are inserted at 30..34, with the
        // header offset added to both.
        val oldCount = data.size - start
        data.subList(start, data.size).clear()
        data.addAll(newItems)
        val from = headerLayoutCount + start
        notifyItemRangeChanged(from, minOf(oldCount, newItems.size))
        if (newItems.size > oldCount) notifyItemRangeInserted(from + oldCount, newItems.size - oldCount)
        if (oldCount > newItems.size) notifyItemRangeRemoved(from + newItems.size, oldCount - newItems.size)
    }

    /** Keeps only the first count cards. */
    fun setDataCount(count: Int) {
        // A count at or above the current size does nothing. A negative count makes subList throw.
        if (data.size <= count) return
        val removed = data.size - count
        data.subList(count, data.size).clear()
        notifyItemRangeRemoved(headerLayoutCount + count, removed)
    }

    fun setLoadMoreProgressView(view: View) {
        progressView = view
    }

    fun setOnLoadMore(listener: () -> Unit) {
        onLoadMore = listener
    }

    /** true: the running load more is over and the next one may start. */
    fun setLoadMoreComplete(complete: Boolean) {
        // Passing false marks a load as running, which blocks the last-row trigger until it is
        // cleared.
        loadingMore = !complete
    }

    fun finishLoadMore() {
        loadingMore = false
        // Also hides the progress view that onBindViewHolder showed when the load started.
        progressView?.visibility = View.GONE
    }

    /**
     * Header and footer heights, the column count for the first/last-row focus routes, and the
     * ids focus leaves the first row (up) and the last row (down) for.
     */
    fun updateFocusLayout(headerHeight: Int, footerHeight: Int, spanCount: Int, upId: Int, downId: Int) {
        // Sets only a minimum height, so a wrapper whose children are taller keeps their height.
        headerLayout?.minimumHeight = headerHeight
        footerLayout?.minimumHeight = footerHeight
        focusSpanCount = spanCount.coerceAtLeast(1)
        upFocusId = upId
        downFocusId = downId
        // Rebinds every card so that nextFocusUpId, nextFocusDownId and the row tests pick up the
        // new span and ids.
        if (data.isNotEmpty()) notifyItemRangeChanged(headerLayoutCount, data.size)
    }

    fun setOnFocusUpFromGrid(listener: () -> Boolean) {
        onFocusUpFromGrid = listener
    }

    fun setOnFocusDownFromGrid(listener: () -> Boolean) {
        onFocusDownFromGrid = listener
    }

    fun setAppendStartIndex(index: Int) {
        appendStartIndex = index
    }

    /** Highlights (activated state) the cards from the append start index while on. */
    fun setAppendHighlight(on: Boolean) {
        appendHighlight = on
        // Does nothing while appendStartIndex is -1 or past the end. Otherwise only the appended
        // range is rebound.
        if (appendStartIndex in data.indices) {
            notifyItemRangeChanged(headerLayoutCount + appendStartIndex, data.size - appendStartIndex)
        }
    }

    override fun getItemCount(): Int = headerLayoutCount + data.size + footerLayoutCount

    /**
     * The header is position 0 when present, the footer is the position after the last card, and
     * everything between is a card.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < headerLayoutCount -> TYPE_HEADER
        position >= headerLayoutCount + data.size -> TYPE_FOOTER
        else -> TYPE_CARD
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        // Header and footer span the whole row and each card takes one column. The lookup is
        // installed only for a GridLayoutManager and replaces any earlier one.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                if (getItemViewType(position) == TYPE_CARD) 1 else manager.spanCount
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val wrapper = when (viewType) {
            TYPE_HEADER -> headerLayout
            TYPE_FOOTER -> footerLayout
            else -> null
        }
        // Header and footer holders reuse the single wrapper view. It is detached from any
        // previous parent first, because a view can have only one parent.
        if (wrapper != null) {
            (wrapper.parent as? ViewGroup)?.removeView(wrapper)
            return Holder(wrapper)
        }
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_card, parent, false))
        holder.itemView.setOnFocusChangeListener { v, hasFocus -> onFocus(v, hasFocus) }
        holder.itemView.setOnClickListener {
            // When the holder is unbound, bindingAdapterPosition is NO_POSITION (-1), which gives
            // a negative index. getOrNull then yields null, so the click is ignored.
            val index = holder.bindingAdapterPosition - headerLayoutCount
            data.getOrNull(index)?.let { onClick(it, index) }
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            val index = holder.bindingAdapterPosition - headerLayoutCount
            // Returning false leaves the key to the default focus search, which uses the nextFocus
            // ids set in onBindViewHolder.
            if (event.action != KeyEvent.ACTION_DOWN || index < 0) return@setOnKeyListener false
            when (keyCode) {
                // The first row is index < focusSpanCount, so with 5 columns that is indices 0..4.
                // The key is consumed only when the listener returns true.
                KeyEvent.KEYCODE_DPAD_UP -> index < focusSpanCount && onFocusUpFromGrid?.invoke() == true
                // With 23 cards and 5 columns, indices 18..22 count as the last row. Indices 18
                // and 19 are included because no card sits below them.
                KeyEvent.KEYCODE_DPAD_DOWN -> index + focusSpanCount >= data.size && onFocusDownFromGrid?.invoke() == true
                else -> false
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer rows already hold their views, so there is nothing to bind.
        if (getItemViewType(position) != TYPE_CARD) return
        val index = position - headerLayoutCount
        val item = data[index]
        val view = holder.itemView
        // Placeholders cannot take focus, so D-pad navigation skips cards whose page is still
        // loading.
        view.isFocusable = !item.isPlaceholder
        // While appendStartIndex is -1 the range 0..index never contains it, so no card is
        // highlighted.
        view.isActivated = appendHighlight && appendStartIndex in 0..index
        view.nextFocusUpId = if (index < focusSpanCount) upFocusId else View.NO_ID
        view.nextFocusDownId = if (index + focusSpanCount >= data.size) downFocusId else View.NO_ID
        view.findViewById<TextView>(R.id.contentCardTitle)!!.text = item.title
        view.findViewById<TextView>(R.id.contentCardLabel)!!.apply {
            text = item.label
            visibility = if (item.labelVisible) View.VISIBLE else View.GONE
        }
        loadImage(view.findViewById<ImageView>(R.id.contentCardCover)!!, item.coverUrl, item.thumbnail)
        // Load more starts when a real card in the last row binds. Placeholders do not trigger it.
        if (!loadingMore && !item.isPlaceholder && index + focusSpanCount >= data.size) {
            val listener = onLoadMore ?: return
            // The flag is set before posting so that other last-row cards bound in the same pass
            // do not start a second load. The listener runs later on the view's message queue,
            // outside the bind.
            loadingMore = true
            progressView?.visibility = View.VISIBLE
            view.post { listener() }
        }
    }

    /**
     * View types for the three kinds of row that getItemViewType returns.
     */
    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CARD = 2
        const val TYPE_FOOTER = 3
    }
}
