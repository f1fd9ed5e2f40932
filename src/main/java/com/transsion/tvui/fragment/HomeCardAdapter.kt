/*
 * Cards of a home row (history or sport): one focusable placeholder card per subject, titled.
 */
package com.transsion.tvui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.transsion.tvdata.bean.BffSubject
import com.transsion.tvui.R

/**
 * Shows a horizontal row of fixed-size, focusable text cards, one per subject, titled from the
 * subject. submit replaces the whole list and redraws every card. Focus landing on any card calls
 * onCardFocused, so the owner can react to focus moving along the row. All sizes are given in dp
 * and turned into pixels by the dpToPx function passed in.
 */
internal class HomeCardAdapter(
    private val dpToPx: (Int) -> Int,
    private val onCardFocused: () -> Unit,
) : RecyclerView.Adapter<HomeCardAdapter.CardHolder>() {
    private var items: List<BffSubject> = emptyList()

    fun submit(subjects: List<BffSubject>) {
        // The list is kept by reference, and notifyDataSetChanged rebinds every card, since no
        // diff is computed.
        items = subjects
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val card = TextView(parent.context).apply {
            // 200 x 112 dp with a 16 dp end margin; at a density of 2.0 that is 400 x 224 px with
            // a 32 px gap.
            layoutParams = ViewGroup.MarginLayoutParams(dpToPx(CARD_WIDTH_DP), dpToPx(CARD_HEIGHT_DP)).apply {
                marginEnd = dpToPx(CARD_GAP_DP)
            }
            gravity = Gravity.CENTER
            isFocusable = true
            setBackgroundResource(R.drawable.bg_home_card)
            setTextColor(context.getColor(R.color.white))
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) onCardFocused() }
        }
        return CardHolder(card)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.card.text = items[position].title
    }

    class CardHolder(val card: TextView) : RecyclerView.ViewHolder(card)

    private companion object {
        const val CARD_WIDTH_DP = 200
        const val CARD_HEIGHT_DP = 112
        const val CARD_GAP_DP = 16
    }
}
