/*
 * Horizontal linear layout of a TV row (the filter chips).
 */
package com.transsion.tvui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class TvHorizontalLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false)
