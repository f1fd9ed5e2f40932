/*
 * The region panel: the countries as rows (ItemRegionSwitchBinding) with the selected one marked.
 * A pick of another region tells the listener; the panel leaves by popping its back-stack entry.
 */
package com.transsion.subroom.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRegionSwitchBinding
import com.bumptech.glide.Glide
import com.transsion.subroom.R
import logging.Logger
import java.io.Serializable

class RegionSwitchFragment : Fragment() {
    data class CountryItem(val name: String, val iso: String, val flagUrl: String) : Serializable

    private var onRegionSelected: ((CountryItem, String) -> Unit)? = null
    private val countries: List<CountryItem> by lazy {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        requireArguments().getSerializable(ARG_COUNTRIES) as List<CountryItem>
    }
    private var selectedIso = ""

    fun setOnRegionSelectedListener(listener: (CountryItem, String) -> Unit) {
        onRegionSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_region_switch, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        selectedIso = args.getString(ARG_SELECTED_ISO).orEmpty()
        Logger.info(TAG, "open from=${args.getString(ARG_FROM)} selected=$selectedIso")
        val selected = countries.indexOfFirst { it.iso == selectedIso }.coerceAtLeast(0)
        (view as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RegionAdapter()
            scrollToPosition(selected)
            post { findViewHolderForAdapterPosition(selected)?.itemView?.requestFocus() }
        }
    }

    /** Back closes the panel unless a region must be picked first; either way back is used up. */
    fun handleBackPressed(): Boolean {
        if (!isAdded) return false
        if (!requireArguments().getBoolean(ARG_MUST_PICK)) parentFragmentManager.popBackStack()
        return true
    }

    private fun pick(item: CountryItem) {
        if (item.iso != selectedIso) {
            selectedIso = item.iso
            view?.let { (it as RecyclerView).adapter?.notifyDataSetChanged() }
            onRegionSelected?.invoke(item, item.iso)
        }
        if (requireArguments().getBoolean(ARG_CLOSE_ON_SELECT)) parentFragmentManager.popBackStack()
    }

    /** While the panel is open the D-pad moves only between its rows: an arrow that would leave them is used up. */
    private val keepFocusInPanel = View.OnKeyListener { row, keyCode, event ->
        val direction = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            else -> return@OnKeyListener false
        }
        if (event.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false
        val next = row.focusSearch(direction) ?: return@OnKeyListener true
        (view as? RecyclerView)?.findContainingItemView(next) == null
    }

    private inner class RegionHolder(val binding: ItemRegionSwitchBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class RegionAdapter : RecyclerView.Adapter<RegionHolder>() {
        override fun getItemCount() = countries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RegionHolder(ItemRegionSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: RegionHolder, position: Int) {
            val item = countries[position]
            val binding = holder.binding
            binding.regionTitle.text = item.name
            val glide = Glide.with(this@RegionSwitchFragment)
            if (item.flagUrl.isBlank()) glide.clear(binding.regionFlagIcon) else glide.load(item.flagUrl).into(binding.regionFlagIcon)
            markRow(binding, item)
            binding.container.setOnFocusChangeListener { _, _ -> markRow(binding, item) }
            binding.container.setOnClickListener { pick(item) }
            binding.container.setOnKeyListener(keepFocusInPanel)
        }

        /** The selected row shows its mark; its idle background shows while the row has no focus. */
        private fun markRow(binding: ItemRegionSwitchBinding, item: CountryItem) {
            val selected = item.iso == selectedIso
            binding.regionSelectedIcon.isVisible = selected
            binding.regionSelectedIdleBg.isVisible = selected && !binding.container.hasFocus()
        }
    }

    companion object {
        private const val TAG = "RegionSwitchFragment"
        private const val ARG_SELECTED_ISO = "selectedIso"
        private const val ARG_FROM = "from"
        private const val ARG_CLOSE_ON_SELECT = "closeOnSelect"
        private const val ARG_COUNTRIES = "countries"
        private const val ARG_MUST_PICK = "mustPick"

        /**
         * from names the screen that opened the panel (logged); closeOnSelect closes it after a
         * pick; mustPick keeps it open on back until a region is picked.
         */
        fun newInstance(
            selectedIso: String,
            from: String,
            closeOnSelect: Boolean,
            countries: List<CountryItem>,
            mustPick: Boolean,
        ) = RegionSwitchFragment().apply {
            arguments = bundleOf(
                ARG_SELECTED_ISO to selectedIso,
                ARG_FROM to from,
                ARG_CLOSE_ON_SELECT to closeOnSelect,
                ARG_COUNTRIES to ArrayList(countries),
                ARG_MUST_PICK to mustPick,
            )
        }
    }
}
